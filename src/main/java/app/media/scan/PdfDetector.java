/*
 * Recognises PDF data by five fixed leading bytes, and in analyze works out its length from the
 * first bufferSize bytes at the file's offset. The length is the number after "/L" that follows a
 * "Linearized" or "Illustrator" marker. If that number cannot be parsed or lies out of range, the
 * data is scanned forward in half-buffer steps for "%EOF". A "/Title(...)" string in the header
 * becomes the item's title. All reads go into PreviewHandler's static headerBuffer, which must
 * hold at least bufferSize bytes.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.util.Arrays;

public class PdfDetector extends PreviewHandler {

    /**
     * Bytes read for the header search; the %EOF scan steps by half of this value.
     */
    public int bufferSize = 2048;

    public PdfDetector() {
        this.formats.add(new FormatInfo(this, 4, true, false, 0, true, AppResources.Drawable.ic_def, "PDF", "Adobe PDF document.", "application/pdf"));
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo = null;
        // Five bytes at offsets 0-4 are compared, so the array must hold at least five bytes.
        if (array[0] == 37 && array[1] == 80 && array[2] == 68 && array[3] == 70 && array[4] == 45) {
            formatInfo = this.formats.get(0);
        }
        return formatInfo;
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        // Returns only the size line; an exception from decodeStreamDimensions(null) is ignored.
        final Bundle bundle = new Bundle();
        final String string = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        try {
            PreviewHandler.decodeStreamDimensions(null);
        }
        catch (Exception ex3) {
        }
        bundle.putString("info", string);
        return bundle;
    }

    @Override
    public void analyze(final DiskDevice diskDevice, final FileItem fileItem) {
        this.readPdfMetadata(diskDevice, fileItem);
    }

    public void readPdfMetadata(final DiskDevice diskDevice, final FileItem fileItem) {
        int length = 0;
        try {
            diskDevice.seekTo(fileItem.getOffset());
            // Zero-filling first keeps bytes left over from earlier use of the shared buffer from
            // producing a match.
            Arrays.fill(PreviewHandler.headerBuffer, (byte) 0);
            diskDevice.readRaw(PreviewHandler.headerBuffer, 0, bufferSize);
            // The marker is searched between index 10 and bufferSize - 32, i.e. 2016 for the
            // default size.
            int indexOfString = PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "Linearized", 10, bufferSize - 32);
            if (indexOfString == -1) {
                indexOfString = PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "Illustrator", 10, bufferSize - 32);
            }
            if (indexOfString != -1) {
                // The "/L" search starts 10 bytes after the marker. Without "/L" or a following
                // "/", neither the length nor the title is set here.
                final int indexOfString2 = PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "/L", indexOfString + 10, bufferSize - 32);
                if (indexOfString2 != -1) {
                    final int indexOfString3 = PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "/", indexOfString2 + 2, bufferSize - 32);
                    if (indexOfString3 != -1) {
                        boolean b2;
                        try {
                            // The value is the trimmed text between "/L" and the next "/"; for
                            // example "/L 51234/" yields 51234.
                            length = Integer.parseInt(new String(PreviewHandler.headerBuffer, indexOfString2 + 2, indexOfString3 - indexOfString2 - 2).trim());
                            // A value of 0 or less, or of 50,000,000 or more, is handled like a
                            // parse failure and leads to the %EOF scan.
                            if (length <= 0 || length >= 50000000) {
                                b2 = true;
                            }
                            else {
                                b2 = false;
                            }
                        }
                        catch (Exception ex3) {
                            length = 0;
                            b2 = true;
                        }
                        // This search covers the whole buffer except its last 100 bytes, and it
                        // runs before the %EOF scan refills the buffer.
                        final int indexOfString4 = PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "/Title(", 0, PreviewHandler.headerBuffer.length - 100);
                        if (indexOfString4 >= 0) {
                            final int n = indexOfString4 + 7;
                            int n2 = n;
                            // The title ends at the first ')' byte (41), with at most 120 bytes
                            // past the match examined. Example: "/Title(Report)" at index 100
                            // gives n = 107, ')' at 113, and a 6-byte title "Report". With no ')'
                            // in that span, the title stays unset.
                            while (PreviewHandler.headerBuffer[n2] != 41 && n2 - indexOfString4 <= 120) {
                                ++n2;
                            }
                            if (PreviewHandler.headerBuffer[n2] == 41) {
                                fileItem.setTitle(new String(PreviewHandler.headerBuffer, n, n2 - indexOfString4 - 7));
                            }
                        }
                        if (b2) {
                            // no usable length in the header: scan forward for "%EOF"
                            diskDevice.seekTo(fileItem.getOffset());
                            Arrays.fill(PreviewHandler.headerBuffer, (byte) 0);
                            length = 0;
                            // Each step moves the second half of the window to the first and reads
                            // new bytes into the second half, so a marker split across two reads
                            // is still found.
                            final int bufferSize = this.bufferSize / 2;
                            final byte[] array = {37, 69, 79, 70};
                            // At most 8192 steps of 1024 bytes are scanned; without a match the
                            // length ends at 8,388,608.
                            for (int i = 0; i < 8192; ++i) {
                                System.arraycopy(PreviewHandler.headerBuffer, bufferSize, PreviewHandler.headerBuffer, 0, bufferSize);
                                diskDevice.readRaw(PreviewHandler.headerBuffer, bufferSize, bufferSize);
                                // Starting at bufferSize - 5 (1019) covers the tail of the
                                // previous read. A match at index i adds i - 1024 + 4 + 2, i.e.
                                // the bytes through the marker plus 2. Example: a match at 1100 in
                                // the first step gives 82.
                                final int indexOfBytes = PreviewHandler.indexOfBytes(PreviewHandler.headerBuffer, array, bufferSize - 5,
                                        this.bufferSize);
                                if (indexOfBytes >= 0) {
                                    length += indexOfBytes - bufferSize + array.length + 2;
                                    break;
                                }
                                length += bufferSize;
                            }
                        }
                        fileItem.setLength(length);
                    }
                }
            }
            try {
                PreviewHandler.indexOfString(PreviewHandler.headerBuffer, "/Title(", 0, PreviewHandler.headerBuffer.length - 100);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                fileItem.setLength(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            fileItem.setLength(0);
        }
    }
}
