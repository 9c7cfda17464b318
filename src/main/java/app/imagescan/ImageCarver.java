/*
 * Scans a file for embedded JPEG headers and records each hit whose preview can be built. carve
 * reads the file in half-buffer chunks into a two-half sliding buffer. It asks the shared
 * JpegFileType matcher about every offset of the older half. For each match it builds a FileItem
 * with the header's absolute offset, analyzes it through the ScanManager's data reader and adds it
 * to the manager's image results. The task is polled at every offset so the scan can pause or
 * stop.
 */
package app.imagescan;

import android.graphics.Bitmap;

import app.imagescan.disk.DiskUtils;
import app.media.scan.FormatInfo;
import app.media.scan.JpegFileType;

import java.io.File;
import java.io.FileInputStream;

public class ImageCarver {

    public static final String label = "打印";
    private final static int page_sz = 1024 * 1024;
    /**
     * Created together with buffer on the first carve call and reused by every later call.
     */
    public static JpegFileType matcher = null;
    public static byte[] buffer = null;

    public static int carve(File f, ScanManager s, ScanManager.ScanTask t) {

        if (matcher == null) {
            matcher = new JpegFileType();
            buffer = new byte[page_sz];
        }

        int found = 0;
        FileInputStream fis = null;

        try {

            fis = new FileInputStream(f);
            long pos = 0;
            boolean eof = false;
            int ret = 0, prev = 0, i = 0;
            // Each read fills the upper half while the lower half holds the previous chunk; with
            // the 1 MiB buffer, half is 524,288 bytes.
            int half = buffer.length / 2;


            // For a 1,300,000-byte file, the first pass only reads. The second pass scans bytes 0
            // to 524,287 and the third scans 524,288 onward. The third read returns 251,424 and
            // sets eof, so the fourth pass scans those last bytes and breaks.
            while (true) {

                System.arraycopy(buffer, half, buffer, 0, half);
                ret = fis.read(buffer, half, half);

                // scan the previous chunk, now in the first half, so a header may run on into the new data
                for (i = 0; i < prev; i++) {

                    if (t.isStopped())
                        return found;

                    // Sleeps in 250 ms steps while paused; an interrupt ends the scan and returns
                    // the count so far.
                    while (t.isPaused() && ! t.isStopped()) {
                        try {
                            Thread.sleep(250);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            return found;
                        }
                    }

                    if (matcher.isJpegHeaderAt(buffer, i)) {
                        FileItem fi = new FileItem(matcher, (FormatInfo) matcher.getFormats().get(0), 0);
                        fi.setPath(f.getAbsolutePath());
                        // pos is the file offset of buffer[0], so pos + i is the header's absolute
                        // offset in the file.
                        fi.setOffset(pos + i);
                        String msg = "Found file within " + f.getAbsolutePath() + " at position " + fi.getOffset();
                        matcher.analyze(s.getDataReader(), fi);
                        // found counts every matched header, including ones whose preview later
                        // fails or comes back null.
                        found++;
                        try {
                            // The results list stays locked while the preview is built and the
                            // item added, so other users of the list wait for both.
                            synchronized (s.getImageResults()) {
                                Bitmap bitmap = fi.getFileType().createPreview(s.getDataReader(), fi);
                                if (bitmap != null) {
                                    s.getImageResults().add(fi);
                                    // The bitmap only shows that a preview can be built; it is
                                    // released at once and only the item is kept.
                                    bitmap.recycle();
                                }
                            }
                            // also skip the byte after the header
                            i++;
                        }
                        catch (Exception ex) {
                            // a failed preview does not stop the scan
                        }
                    }
                }

                pos += prev;

                if (eof)
                    break;

                if (ret != half)
                    eof = true;

                // prev becomes the count just read, so the next pass scans exactly those bytes; a
                // count of -1 scans none.
                prev = ret;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any read or matcher error discards the count and returns 0.
            return 0;
        }
        finally {
            DiskUtils.closeQuietly(fis);
        }

        return found;
    }
}
