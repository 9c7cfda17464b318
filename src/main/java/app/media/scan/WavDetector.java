/*
 * Recognises WAVE audio by four fixed leading bytes plus a "wave" type at bytes 8-11. analyze
 * takes the length from the 32-bit little-endian size at offset 4, plus 8 bytes for the first two
 * fields. getFileInfo returns the size and a note that audio/video cannot be previewed.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.util.Locale;

public class WavDetector extends PreviewHandler {

    public WavDetector() {
        this.formats.add(new FormatInfo(this, 3, true, false, 10000, true, AppResources.Drawable.ic_def, "WAV", "Wave audio recordings.", "audio/wav"));
    }

    public int readRiffLength(final DiskDevice diskDevice, final long n) {
        try {
            diskDevice.seekTo(n);
            diskDevice.readRaw(PreviewHandler.headerBuffer, 0, 16);
            // Of the 16 bytes read, only offsets 4-7 are used; a stored size of 36 gives 44. The
            // unsigned value is cast to int before 8 is added, and any failure returns 0.
            return 8 + (int) PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 4);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        final Bundle bundle = new Bundle();
        String s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        String s1 = null;
        try {
            // If this call throws, only the size line is returned.
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (diskDevice) {
                try {
                    s1 = s + "\n(Cannot preview audio/video files)";
                }
                catch (Exception ex2) {
                    PreviewHandler.clearPreviewBitmap();
                    s1 = s;
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                s = s1;
            }
        }
        catch (Exception ex4) {
        }
        bundle.putString("info", s);
        return bundle;
    }

    @Override
    public void analyze(final DiskDevice diskDevice, final FileItem fileItem) {
        fileItem.setLength(this.readRiffLength(diskDevice, fileItem.getOffset()));
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo = null;
        if (array[0] == 82 && array[1] == 73 && array[2] == 70 && array[3] == 70) {
            try {
                // Bytes 8-11 are read as ASCII, trimmed and lower-cased, so "WAVE" matches; any
                // other RIFF type, or an exception, leaves the result null.
                final String string = new String(array, 8, 4, "ASCII").trim().toLowerCase(Locale.ENGLISH);
                final String string2 = "RIFF detected! type: " + string;
                boolean b = string.equals("wave");
                if (b) {
                    formatInfo = this.formats.get(0);
                }

            }
            catch (Exception ex) {
            }
        }
        return formatInfo;
    }
}
