/*
 * Recognises vCard text by fixed bytes at offsets 0-2 and 5-7 of the header block. checkVcard,
 * whose result analyze stores as the length, reads 14 bytes at the file's offset and compares them
 * against beginMarker. findPattern searches the device forward in 1024-byte steps for a byte
 * pattern and rewinds the device to it. getFileInfo returns a size line and a no-preview note.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.io.IOException;
import java.util.Arrays;

public class VcardDetector extends PreviewHandler {

    /**
     * checkVcard compares only the bytes of beginMarker, encoded as UTF-8.
     */
    public String beginMarker = "BEGIN:VCARD";
    public String endMarker = "END:VCARD";

    public VcardDetector() {
        this.formats.add(new FormatInfo(this, 4, true, false, 0, true, AppResources.Drawable.ic_def, "VCF",
                "vCard contact information.", "text/vcard"));
    }

    public int checkVcard(final DiskDevice dd, final long n) {
        try {
            dd.seekTo(n);
            final byte[] bytes = this.beginMarker.getBytes("UTF-8");
            this.endMarker.getBytes("UTF-8");
            try {
                // 14 bytes cover every comparison, the last being index 2 + 7 = 9.
                dd.readRaw(PreviewHandler.headerBuffer, 0, 14);
                // The marker may start at offset 0, 1 or 2; its bytes 3 and 4 are not compared, so
                // any value there passes.
                for (int n2 = 0; n2 < 3; ++n2) {
                    if (PreviewHandler.headerBuffer[n2] == bytes[0] && PreviewHandler.headerBuffer[n2 + 1] == bytes[1] && PreviewHandler.headerBuffer[n2 + 2] == bytes[2]
                            && PreviewHandler.headerBuffer[n2 + 5] == bytes[5] && PreviewHandler.headerBuffer[n2 + 6] == bytes[6]
                            && PreviewHandler.headerBuffer[n2 + 7] == bytes[7]) {
                        return 0;
                    }
                }
                return 0;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }

        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return 0;
        }
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        final Bundle bundle = new Bundle();
        String s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        String s1 = null;
        try {
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (diskDevice) {
                try {
                    s1 = s + "\nNo preview available.";
                }
                catch (Exception ex2) {
                    PreviewHandler.clearPreviewBitmap();
                    s1 = s;
                }
                catch (Throwable t) {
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
        fileItem.setLength(this.checkVcard(diskDevice, fileItem.getOffset()));
    }

    /**
     * Returns -1 in every case, so a caller learns where a match is only from the device position.
     * boundaryBytesLen is the number of read steps, not a byte length.
     */
    public int findPattern(DiskDevice bis, byte[] boundaryBytes, int boundaryBytesLen) throws IOException {

        final int bufferSize = 1024;

        // Zeroing leaves the first half empty on the first step.
        Arrays.fill(PreviewHandler.headerBuffer, (byte)0);
        for(int q = 0; q < boundaryBytesLen; q++) {

            // shift 2nd part to 1st part without overwritting 3rd part
            System.arraycopy(PreviewHandler.headerBuffer, bufferSize, PreviewHandler.headerBuffer, 0, bufferSize);
            // read bufferSize bytes into 2nd part
            bis.readRaw(PreviewHandler.headerBuffer, bufferSize, bufferSize);

            // search both parts, starting just before the 2nd part
            int index = PreviewHandler.indexOfBytes(PreviewHandler.headerBuffer, boundaryBytes, bufferSize - boundaryBytes.length - 1, 2 * bufferSize);
            if(index >= 0) {
                // rewind by distance from last location
                int rew = (2 * bufferSize) - index;
                bis.rewind(rew);
                break;
            }
        }
        return -1;
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo = null;
        // Offsets 3 and 4 are not tested, as in checkVcard; the array must hold at least 8 bytes.
        if (array[0] == 66 && array[1] == 69 && array[2] == 71 && array[5] == 58 && array[6] == 86 && array[7] == 67) {
            formatInfo = this.formats.get(0);
        }
        return formatInfo;
    }
}
