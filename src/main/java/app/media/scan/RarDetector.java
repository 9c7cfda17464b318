/*
 * Recognises RAR archives by a seven-byte leading signature and sizes one in analyze by walking
 * its blocks from the file's offset. Each block header is read into the shared headerBuffer, and
 * its size is added to a running total. The rest of the block is then skipped on the DiskDevice,
 * and the total when the walk stops is the item's length.
 */
package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

public class RarDetector extends PreviewHandler {

    public RarDetector() {
        this.formats.add(new FormatInfo(this, 4, true, false, 0, true, AppResources.Drawable.ic_def, "RAR", "RAR archives.",
                "application/x-rar-compressed"));
    }

    /**
     * Stops and returns the total at a header type outside 114..120, at a size smaller than the
     * header bytes already read, or at a read failure. It also stops, with 7 bytes added, at a
     * header whose type is 123 and whose first 16-bit field is 15812.
     */
    public int scanRarBlocks(final DiskDevice dd, final long n) {
        int pos = 0;
        int n2 = 0;
        try {
            dd.seekTo(n);
            try {
                while (true) {
                    // 7-byte block header: CRC, type, flags, size
                    dd.readRaw(PreviewHandler.headerBuffer, 0, 7);
                    // Header fields are little-endian: a 16-bit field at 0, the type byte at 2,
                    // 16-bit flags at 3 and a 16-bit size at 5.
                    int uInt16LE = PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 0);
                    final byte b = PreviewHandler.headerBuffer[2];
                    final int uInt16LE2 = PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 3);
                    final long uInt16LE3 = PreviewHandler.readUInt16LE(PreviewHandler.headerBuffer, 5);
                    long n3 = 0L + uInt16LE3;
                    if (b == 123 && uInt16LE == 15812) {
                        pos += 7;
                        return pos;
                    }
                    if (b < 114 || b > 120) {
                        return pos;
                    }

                    int n4;
                    // With flag bit 0x8000 set, four more bytes are read and their 32-bit value is
                    // added to the size, so 11 header bytes have been consumed instead of 7.
                    // Example: a size of 32 plus 1000 counts 1032 bytes and skips 1021.
                    if ((uInt16LE2 & 0x8000) != 0x0) {
                        dd.readRaw(PreviewHandler.headerBuffer, 0, 4);

                        final long uInt16LE4 = n3 + PreviewHandler.readUInt32LE(PreviewHandler.headerBuffer, 0);
                        n4 = 11;
                        n3 = uInt16LE4;
                    }
                    else {
                        n4 = 7;
                    }

                    pos += (int) n3;
                    final long advance = n3 - n4;
                    // A negative skip would move backwards, so the walk stops here; this block's
                    // size is already in pos.
                    if (advance < 0) {
                        return pos;
                    }

                    dd.advance(advance);
                }

            }
            catch (Exception ex) {
                // A read failure returns the total counted so far.
                ex.printStackTrace();
                n2 = pos;
                return n2;
            }

        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            n2 = pos;
        }
        return n2;
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        final Bundle bundle = new Bundle();
        String s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        try {
            PreviewHandler.decodeStreamDimensions(null);
            s += "\n(Preview unavailable)";
        }
        catch (Exception ex) {
        }
        bundle.putString("info", s);
        return bundle;
    }

    @Override
    public void analyze(final DiskDevice diskDevice, final FileItem fileItem) {
        fileItem.setLength(this.scanRarBlocks(diskDevice, fileItem.getOffset()));
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo = null;
        if (array[0] == 82 && array[1] == 97 && array[2] == 114 && array[3] == 33 && array[4] == 26 && array[5] == 7 && array[6] == 0) {
            formatInfo = this.formats.get(0);
        }
        return formatInfo;
    }
}
