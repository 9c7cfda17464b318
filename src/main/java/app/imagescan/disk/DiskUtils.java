/*
 * Static helpers used around the scan and its UI: piping an InputStream through a file descriptor,
 * URL decoding, size formatting, building names for recovered files, listing storage volume paths
 * and quiet closing. A link movement method hands tapped URLs to a listener. The name builder
 * relies on sanitizeFileName, and the link handler relies on urlDecode.
 */
package app.imagescan.disk;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.imagescan.FileItem;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DiskUtils {

    /**
     * Returns the read end of a new pipe while a background thread copies input into the write
     * end. The thread then closes input and the write end so the reader sees end of stream. A
     * limit of zero or less copies everything. Otherwise the check runs after each write, so
     * copying stops at the first 8192-byte chunk that takes the total past limit.
     */
    public static ParcelFileDescriptor openPipe(final InputStream input, final long limit) throws IOException {

        // Create two file descriptors connected to one another
        final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();

        new Thread(new Runnable() {
            public void run() {

                // Create an auto-closing output stream for the output pipe
                ParcelFileDescriptor.AutoCloseOutputStream output =  new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);

                int bytecount = 0;
                byte[] buff = new byte[8192];
                int ret;

                try {
                    // A read returning 0, as well as -1, ends the copy.
                    while ((ret = input.read(buff)) > 0) {
                        output.write(buff, 0, ret);
                        bytecount += ret;

                        if (limit > 0 && bytecount > limit)
                            break;
                    }
                } catch (IOException e) {
                    // stop copying on a read or write error
                }

                try {
                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                closeQuietly(input);
                try {
                    // Closing the write descriptor ends the stream for whoever holds pipe[0].
                    pipe[1].close();
                } catch (IOException e) {
                }
            }
        }).start();

        // The pipe0 side of the pipe is being passed through to the requester
        return pipe[0];
    }

    /**
     * Returns the input unchanged if UTF-8 decoding is unsupported or the input holds a malformed
     * escape.
     */
    public static String urlDecode(String encodedURL) {

        String decodedURL = encodedURL;

        try {
            decodedURL = URLDecoder.decode(encodedURL, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String msg = "URL decoding failed. String was: " + encodedURL;
        }

        return decodedURL;
    }


    /**
     * The thresholds are decimal but each step divides by 1024. 5,000,000 bytes passes the first
     * test, becomes 4882.8 after one division and prints as 4.77 MiB, while 500,000 bytes prints
     * as 488.28 KiB.
     */
    public static String formatSize(long bytesize) {

        DecimalFormat df = new DecimalFormat("#.##");

        double fsize = bytesize;

        if (fsize > 1000 * 1000) {
            // MB
            fsize = fsize / 1024;
            if (fsize > 1000 * 1000) {
                // GB
                fsize = fsize / 1024;
                if (fsize > 1000 * 1000){
                    // TB
                    fsize = fsize / 1024;
                    return df.format(fsize / 1024) + " TiB";

                } else {
                    return df.format(fsize / 1024) + " GiB";
                }

            } else {
                return df.format(fsize / 1024) + " MiB";
            }

        } else {
            return df.format(fsize / 1024) + " KiB";
        }
    }

    /**
     * With flag 0x100 set, the name is the source file name with its dots removed, then the offset
     * and the lowercased info name: path /sdcard/a.bin, offset 4096 and name JPG give
     * abin.4096.jpg. Otherwise the whole path is sanitized, so /dev/block/sda gives
     * -dev-block-sda.4096.jpg. An empty result, or one of 100 or more characters, falls back to
     * 4096.jpg.
     */
    public static String buildFileName(FileItem fi) {

        String filename = "";

        // flag 0x100: name the item after its source file
        if ((fi.getFileInfo().getTypeId() & 0x100) > 0) {
            filename = new File (fi.getPath()).getName().replace(".", "");

            // An empty source name adds no leading dot, leaving only the offset and the extension.
            if (!TextUtils.isEmpty(filename))
                filename += ".";

            return filename + Long.toString(fi.getOffset()) + "." + fi.getFileInfo().getName().toLowerCase(Locale.ENGLISH);
        }
        else
        {
            filename = sanitizeFileName(fi.getPath());

            if ((filename.length() > 0) && (filename.length() < 100)) // else use only the offset
                filename += "." + Long.toString(fi.getOffset());
            else
                filename = Long.toString(fi.getOffset());

            return filename + "." + fi.getFileInfo().getName().toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Removes NUL characters, turns colons into dots, and turns path separators and the characters
     * ?<>|* into dashes.
     */
    public static String sanitizeFileName(String str) {
        //replace special characters in the file path with a format that's better for file names.
        return str.replace("\000", "").replace(":", ".").replace("/", "-").replace("\\", "-").replace("?", "-").replace("<", "-").replace(">", "-").replace("|", "-").replace("*", "-");
    }

    /**
     * Lists mount paths from StorageManager's getVolumePaths, called by reflection. If that call
     * fails or returns nothing, the external storage directory becomes the only entry, so the list
     * is empty only when that directory is null as well.
     */
    public static List<String> getStorageVolumes(Context context)
    {
        ArrayList<String> retList = new ArrayList<String>();

        StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);

        try {
            Method getVolumeList = storageManager.getClass().getMethod("getVolumePaths");
            String[] allVolumes = (String[]) getVolumeList.invoke(storageManager);

            if (allVolumes != null && allVolumes.length > 0)
                retList.addAll(Arrays.asList(allVolumes));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if (retList.size() == 0 && Environment.getExternalStorageDirectory() != null)
            retList.add(Environment.getExternalStorageDirectory().getAbsolutePath());

        return retList;
    }

    /**
     * Does nothing for null and swallows any exception thrown by close.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;

        try {
            c.close();
        }
        catch (Exception ex) {
        }
    }

    public static class UrlClickMovementMethod extends LinkMovementMethod {

        public OnUrlClickListener listener = null;

        public UrlClickMovementMethod(OnUrlClickListener listener) {
            this.listener = listener;
        }

        /**
         * On ACTION_UP, the touch point is moved into layout coordinates by subtracting padding
         * and adding scroll, then mapped to a line and a character offset. A URLSpan at that
         * offset is decoded and passed to the listener, and the event is consumed. All other
         * events, and taps outside links, go to LinkMovementMethod, so listener must be set before
         * a link is tapped.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0) {
                    listener.onUrlClick(DiskUtils.urlDecode(link[0].getURL()));
                    return true;
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }

        public static interface OnUrlClickListener {
            void onUrlClick(String url);
        }
    }

}
