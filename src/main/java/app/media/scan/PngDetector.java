/*
 * Recognises PNG data by four fixed leading bytes and sizes it by walking its chunk list from the
 * file's offset. It also decodes dimensions and thumbnails through PreviewHandler for files under
 * 5,000,000 bytes. scanChunks reads each chunk's 4-byte big-endian length and 4-byte type, skips
 * the data and the 4 trailing bytes, and counts the bytes passed. The count reached when the walk
 * stops becomes the item's length in analyze. Preview decoding runs while holding the DiskDevice's
 * monitor.
 */
package app.media.scan;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskStream;
import app.recover.core.AppResources;

public class PngDetector extends PreviewHandler {

    public PngDetector() {
        this.formats.add(new FormatInfo(this, 0, true, false, 0, false, AppResources.Drawable.ic_def, "PNG",
                "Images commonly found in web pages.", "image/png"));
    }

    /**
     * Returns the number of bytes counted from the start offset to where the walk stops, or to the
     * last count reached before a read failure.
     */
    public int scanChunks(final DiskDevice dd, final long n) {
        int pos = 0;
        int n2;
        try {
            final byte[] array = new byte[4];
            dd.seekTo(n);
            // The 8 signature bytes are read only to move past them.
            dd.readRaw(PreviewHandler.headerBuffer, 0, 8);
            // past the 8-byte signature
            pos = 8;

            boolean b = false;
            while (true) {

                // chunk length, then chunk type
                dd.readRaw(array, 0, 4);
                pos += 4;
                // Lengths are unsigned 32-bit; any value above 10,000,000 stops the walk below.
                final long uInt32BE = PreviewHandler.readUInt32BE(array, 0);
                dd.readRaw(array, 0, 4);

                // Every early return reports next2, the count after the type field. Example:
                // rejecting the first chunk returns 8 + 4 + 4 = 16.
                final int next2 = pos + 4;
                // Only the first chunk is checked in full; from the second one the loop goes on
                // while the type bytes are letters and stops there otherwise.
                if (b) {
                    boolean valid = false;
                    if (array[0] >= 65 && array[0] <= 122 && array[1] >= 65 && array[1] <= 122 && array[2] >= 65
                            && array[2] <= 122 && array[3] >= 65) {
                        final byte b2 = array[3];
                        valid = b2 <= 122;
                    }
                    if (!valid) {
                        n2 = next2;
                        return n2;
                    }
                }
                // The first chunk must carry four fixed type bytes, checked one at a time; any
                // mismatch stops the walk.
                if (!b && array[0] != 73) {
                    n2 = next2;
                    return n2;
                }

                if (!b && array[1] != 72) {
                    n2 = next2;
                    return n2;
                }

                if (!b && array[2] != 68) {
                    n2 = next2;
                    return n2;
                }

                if (!b && array[3] != 82) {
                    n2 = next2;
                    return n2;
                }

                if (uInt32BE > 10000000L) {
                    n2 = next2;
                    return n2;
                }

                // A zero-length chunk skips no data, but its 4 trailing bytes are still skipped
                // below.
                if (uInt32BE > 0L) {
                    dd.advance(uInt32BE);
                    pos = (int) (next2 + uInt32BE);
                }
                else {
                    pos = next2;
                }
                dd.advance(4L);

                final int next3 = pos + 4;
                // A chunk with these type bytes ends the walk with its trailing 4 bytes counted.
                // Example: a 13-byte first chunk followed by such an empty chunk gives 8 + (8 + 13
                // + 4) + (8 + 0 + 4) = 45.
                if (array[0] == 73 && array[1] == 69 && array[2] == 78 && array[3] == 68) {
                    pos = next3;
                    return next3;
                }

                pos = next3;
                b = true;
            }

        }
        catch (Exception ex) {
            // On failure the count returned is pos as last updated, which may include a header
            // field read just before the error.
            ex.printStackTrace();
            n2 = pos;
        }
        return n2;
    }

    @Override
    public Bundle getFileInfo(final DiskDevice diskDevice, final FileItem fileItem) {
        final Bundle bundle = new Bundle();
        String s = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
        String s1 = null;
        try {
            // If this call throws, the info holds only the size line.
            PreviewHandler.decodeStreamDimensions(null);
            synchronized (diskDevice) {
                try {
                    s1 = "";
                    // Files of 5,000,000 bytes or more are not decoded, so s1 stays empty and the
                    // text ends with "(Preview unavailable)".
                    if (fileItem.getSize() < 5000000L) {
                        s1 = PreviewHandler
                                .decodeStreamDimensions(new DiskStream(diskDevice, fileItem.getOffset(), fileItem.getSize()));
                    }
                    // Dimensions are shown only when decoding returned text and a preview bitmap
                    // now exists.
                    if (s1.length() > 0 && PreviewHandler.getPreviewBitmap() != null) {
                        s1 = s + "\nDimensions: " + s1;
                    }
                    else {
                        s1 = s + "\n(Preview unavailable)";
                    }
                }
                catch (Exception ex) {
                    // A failed decode clears the shared preview bitmap and reports only the size.
                    PreviewHandler.clearPreviewBitmap();
                    s1 = s;
                }
                catch (Throwable t) {
                }
            }
        }
        catch (Exception ex2) {
            s1 = s;
        }
        bundle.putString("info", s1);
        return bundle;
    }

    @Override
    public void analyze(final DiskDevice diskDevice, final FileItem fileItem) {
        fileItem.setLength(this.scanChunks(diskDevice, fileItem.getOffset()));
    }

    @Override
    public FormatInfo detectFormat(final byte[] array, final DiskDevice diskDevice, final long n) {
        FormatInfo formatInfo = null;
        // Only offsets 0-3 are compared, so the array must hold at least four bytes.
        if (array[0] == -119 && array[1] == 80 && array[2] == 78 && array[3] == 71) {
            formatInfo = this.formats.get(0);
        }
        return formatInfo;
    }

    @Override
    public Bitmap createPreview(final DiskDevice diskDevice, final FileItem fileItem) {
        final Bitmap bitmap = null;
        try {
            // The thumbnail is decoded under the device lock, and any Throwable from it is
            // swallowed.
            synchronized (diskDevice) {
                try {
                    if (fileItem.getSize() < 5000000L) {
                        PreviewHandler.decodeStreamThumbnail(new DiskStream(diskDevice, fileItem.getOffset(), fileItem.getSize()));
                    }
                }
                catch (Throwable t) {
                }
            }
            return bitmap;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
