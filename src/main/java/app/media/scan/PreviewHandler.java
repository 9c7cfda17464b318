/*
 * Base class for format handlers plus static helpers for decoding images and moving bytes. Each
 * subclass fills formats with the FormatInfo entries it recognizes and implements detectFormat,
 * getFileInfo and analyze; renderPreview by default just runs analyze. The image helpers first
 * read bounds with inJustDecodeBounds, derive a power-of-two inSampleSize against maxPreviewSize
 * or thumbnailSize, then decode again from the start of the data. Static state is shared by every
 * handler, and the two preview decoders lock on copyBuffer while replacing previewBitmap.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import app.recover.core.AppHolder;
import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskUtils;
import androidx.documentfile.provider.DocumentFile;

public abstract class PreviewHandler {
    /**
     * Longest side in pixels that decodeStreamDimensions and decodeFileDimensions scale a preview
     * toward.
     */
    public static int maxPreviewSize = 800;
    /**
     * Longest side the thumbnail and sampled decoders aim for.
     */
    public static int thumbnailSize = 200;
    /**
     * Bitmap from the last preview decode; each preview decode recycles the previous one first,
     * while clearPreviewBitmap only drops the reference without recycling.
     */
    public static Bitmap previewBitmap;
    /**
     * Scratch buffer for copyStream and writeRange and lock object for the preview decoders; its
     * 65536 size matches the chunk cap in both copy loops.
     */
    public static final byte[] copyBuffer = new byte[65536];
    /**
     * Scratch array shared by all handlers; AmrPreviewHandler.scanFrames reads its header and
     * frame bytes into it.
     */
    public static final byte[] headerBuffer = new byte[65536];
    public boolean enabled = true;
    /**
     * Filled by subclass constructors; getFormats returns this same list, not a copy.
     */
    public List<FormatInfo> formats = new ArrayList<>();

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<FormatInfo> getFormats() {
        return formats;
    }

    public Bitmap createThumbnail(DiskDevice device, FileItem fileItem) {
        return null;
    }

    public Bitmap createPreview(DiskDevice device, FileItem fileItem) {
        return null;
    }

    public abstract FormatInfo detectFormat(byte[] header, DiskDevice device, long offset);

    public abstract Bundle getFileInfo(DiskDevice device, FileItem fileItem);

    public abstract void analyze(DiskDevice device, FileItem fileItem);

    /**
     * The default preview step only measures the item through analyze; parent is not consulted
     * here.
     */
    public void renderPreview(DiskDevice device, FileItem fileItem, FileItem parent) {
        analyze(device, fileItem);
    }

    /**
     * Returns "" for a null stream after clearing the preview, null when no positive bounds were
     * read, and otherwise the original width and height joined by "×", not the sampled size.
     */
    public static String decodeStreamDimensions(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        synchronized (copyBuffer) {
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
            // The old bitmap is recycled before this check, so even a null call leaves no preview
            // behind.
            if (stream == null)
                return "";

            int sampleSize = 1;
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            BitmapFactory.decodeStream(stream, null, options);
            int maxSize = maxPreviewSize;
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                // sampleSize is 2 raised to round(log2(largest side / maxSize)): a 3200-pixel side
                // against 800 gives log2(4) = 2, so 4, while 1200 gives log2(1.5) ≈ 0.58, rounded
                // to 1, so 2.
                sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) maxSize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            if (options.outHeight > 0 && options.outWidth > 0) {
                try {
                    // The second decode needs the stream back at the image start, so the caller
                    // must pass a stream marked there; if reset fails, decoding continues from
                    // wherever the bounds pass stopped.
                    stream.reset();
                } catch (Exception ignored) {
                }
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                options2.inPurgeable = false;
                previewBitmap = BitmapFactory.decodeStream(stream, null, options2);
                return Integer.toString(options.outWidth) + "×" + Integer.toString(options.outHeight);
            }
        }
        return null;
    }

    /**
     * Same result as decodeStreamDimensions, but opens the file twice and skips fileOffset bytes
     * each time, so it needs no resettable stream; open and read errors propagate since there is
     * no catch.
     */
    public static String decodeFileDimensions(File file, long fileOffset) throws Throwable {
        BitmapFactory.Options options = new BitmapFactory.Options();
        synchronized (copyBuffer) {
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
            InputStream in = null;
            int sampleSize = 1;
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                if (fileOffset > 0)
                    in.skip(fileOffset);

                // This pass only fills options.outWidth and outHeight; no pixels are kept.
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                DiskUtils.closeQuietly(in);
            }
            in = null;
            String str = "options.outWidth:" + options.outWidth;
            str = "options.outHeight:" + options.outHeight;
            str = "f2018e:" + thumbnailSize;
            int varsize = maxPreviewSize;
            if (options.outHeight > varsize || options.outWidth > varsize) {
                sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) varsize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            if (options.outHeight > 0 && options.outWidth > 0) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                options2.inPurgeable = false;
                try {
                    in = new FileInputStream(file);
                    if (fileOffset > 0) {
                        in.skip(fileOffset);
                    }
                    previewBitmap = BitmapFactory.decodeStream(in, null, options2);
                } finally {
                    DiskUtils.closeQuietly(in);
                }
                in = null;
                return Integer.toString(options.outWidth) + "×" + Integer.toString(options.outHeight);
            }
        }
        return null;
    }

    public static byte[] getCopyBuffer() {
        return copyBuffer;
    }

    public static Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public static void clearPreviewBitmap() {
        previewBitmap = null;
    }

    /**
     * Searches for the ASCII bytes of value; an encoding failure returns -1, the same as a miss.
     */
    public static int indexOfString(byte[] data, String value, int startIndex, int endIndex) {
        try {
            return indexOfBytes(data, value.getBytes("ASCII"), startIndex, endIndex);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the first start at or after startIndex where value fits entirely before endIndex,
     * which is exclusive and must not exceed data.length.
     */
    public static int indexOfBytes(byte[] data, byte[] value, int startIndex, int endIndex) {
        // Example: a 3-byte value with endIndex 10 gives limit 8, so the last start tried is 7,
        // comparing data[7] through data[9]; an empty value matches at startIndex whenever
        // startIndex <= endIndex.
        int limit = (endIndex - value.length) + 1;

        int j;
        int i = startIndex;
        while (i < limit) {
            for (j = 0; j < value.length && data[i + j] == value[j]; j++) {
            }
            if (j == value.length)
                return i;
            i++;
        }
        return -1;
    }

    /**
     * Copies up to toCopy bytes in chunks of at most 64 KiB through the shared copyBuffer. It
     * stops early when the input ends. A null output just consumes input. Exceptions are printed
     * and rethrown before the flush.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream, long toCopy) throws IOException {
        int written;
        try {
            while (toCopy > 0) {
                // Lengths of 2^31 or more would overflow the int cast, so they go straight to a
                // full chunk; smaller ones are cast and then capped, so 100000 is read as 65536
                // then 34464.
                if (toCopy >= 2147483648L) {
                    written = 65536;
                } else {
                    written = (int) toCopy;
                }
                if (written > 65536) {
                    written = 65536;
                }
                // A read may return fewer bytes than asked; only the count actually read is
                // written and subtracted.
                if ((written = inputStream.read(copyBuffer, 0, written)) <= 0) {
                    break;
                }
                if (outputStream != null) {
                    outputStream.write(copyBuffer, 0, written);
                }
                toCopy -= (long) written;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        if (outputStream != null) {
            outputStream.flush();
        }
    }

    /**
     * Copies toCopy bytes starting at startPos on the device. The lock on the device keeps the
     * seek and the reads together against other users of the same device. Failures are printed and
     * rethrown to the caller.
     */
    public static void writeRange(DiskDevice dd, long startPos, OutputStream outputStream, long toCopy) throws IOException {
        int written;
        try {
            synchronized (dd) {
                dd.seekTo(startPos);
                while (toCopy > 0) {
                    if (toCopy >= 2147483648L) {
                        written = 65536;
                    } else {
                        written = (int) toCopy;
                    }
                    if (written > 65536) {
                        written = 65536;
                    }
                    // Each chunk asks readRaw for exactly the chunk size and writes that many
                    // bytes; the loop ends only when toCopy reaches zero or a call throws.
                    dd.readRaw(copyBuffer, 0, written);
                    if (outputStream != null) {
                        outputStream.write(copyBuffer, 0, written);
                    }
                    toCopy -= (long) written;
                }
            }
            // The flush runs after the device lock is released.
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (Exception e) {
            String msg = "Failed to save file at position " + Long.toString(startPos) + ":";
            e.printStackTrace();
            throw e;
        }
    }

    public static int readUInt16BE(byte[] data, int offset) {
        // Big-endian: bytes 0x12, 0x34 give 0x1234 = 4660, while readUInt16LE reads the same pair
        // as 0x3412.
        return (data[offset] & 0xff) << 8 | (data[1 + offset] & 0xff);
    }

    public static int readUInt16LE(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[1 + offset] & 0xff) << 8;
    }

    /**
     * Returned as long so values with the top bit set stay positive: bytes FF 00 00 00 give
     * 4278190080.
     */
    public static long readUInt32BE(byte[] data, int offset) {
        return ((((long) (data[offset] & 0xff)) << 8 | ((long) (data[1 + offset] & 0xff))) << 8 | ((long) (data[2 + offset] & 0xff))) << 8 | ((long) (data[offset + 3] & 0xff));
    }

    public static long readUInt32LE(byte[] data, int offset) {
        return ((((long) (data[(offset + 3)] & 0xFF)) << 8 | ((long) (data[(offset + 2)] & 0xFF))) << 8 | ((long) (data[(offset + 1)] & 0xFF))) << 8 | ((long) (data[offset] & 0xFF));
    }

    public static long readUInt64LE(byte[] data, int offset) {
        // Built from the byte at offset + 7 down to offset; when that byte has its high bit set,
        // the result is a negative long.
        return ((((((((long) (data[(offset + 7)] & 0xFF)) << 8 | ((long) (data[(offset + 6)] & 0xFF))) << 8 | ((long) (data[(offset + 5)] & 0xFF))) << 8 | ((long) (data[(offset + 4)] & 0xFF))) << 8 | ((long) (data[(offset + 3)] & 0xFF))) << 8 | ((long) (data[(offset + 2)] & 0xFF))) << 8 | ((long) (data[(offset + 1)] & 0xFF))) << 8 | ((long) (data[offset] & 0xFF));
    }

    // Reverse byte sequence in array
    // size:2,4 or 8
    public static void reverseBytes(byte[] data, int size) {
        // Swaps always start at index 0, so the value must sit at the array's start; any other
        // size leaves data unchanged.
        byte tmp;
        if (size == 2) {
            tmp = data[0];
            data[0] = data[1];
            data[1] = tmp;
        } else if (size == 4) {
            tmp = data[0];
            data[0] = data[3];
            data[3] = tmp;
            tmp = data[1];
            data[1] = data[2];
            data[2] = tmp;
        } else if (size == 8) {
            tmp = data[0];
            data[0] = data[7];
            data[7] = tmp;
            tmp = data[1];
            data[1] = data[6];
            data[6] = tmp;
            tmp = data[2];
            data[2] = data[5];
            data[5] = tmp;
            tmp = data[3];
            data[3] = data[4];
            data[4] = tmp;
        }
    }

    /**
     * Thumbnail counterpart of decodeStreamDimensions that returns the decoded bitmap itself,
     * sized against thumbnailSize, without touching previewBitmap or locking copyBuffer; a null
     * stream or unreadable bounds give null.
     */
    public static Bitmap decodeStreamThumbnail(InputStream stream) {
        if (stream == null)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeStream(stream, null, options);
        int maxSize = thumbnailSize;
        if (options.outHeight > maxSize || options.outWidth > maxSize) {
            // Example: a 4000 by 3000 image against 200 gives log2(20) ≈ 4.32, rounded to 4, so
            // inSampleSize is 16.
            sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) maxSize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
        }
        if (options.outHeight > 0 && options.outWidth > 0) {
            try {
                // As in decodeStreamDimensions, reset must return to the image start for the
                // second decode to see the whole image.
                stream.reset();
            } catch (Exception e) {
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            options2.inPurgeable = false;
            String str = "i:" + sampleSize;
            str = "options.outWidth:" + options2.outWidth;
            str = "options.outHeight:" + options2.outHeight;
            return BitmapFactory.decodeStream(stream, null, options2);
        }
        return null;
    }

    /**
     * Decodes the image at fileOffset in file into a bitmap scaled toward thumbnailSize, reading
     * the file once for bounds and once with the derived sample size; returns null when the bounds
     * are not positive.
     */
    public static Bitmap decodeFileSampled(File file, long fileOffset) throws Throwable {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream inputStream = null;
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            if (fileOffset > 0)
                inputStream.skip(fileOffset);

            BitmapFactory.decodeStream(inputStream, null, options);
            // The first stream is closed right after the bounds pass; the variable then refers to
            // the second stream, which both finally blocks close.
            DiskUtils.closeQuietly(inputStream);
            inputStream = null;
            int maxSize = thumbnailSize;
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) maxSize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            if (options.outHeight > 0 && options.outWidth > 0) {
                // decode again with the computed sample size
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = false;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    if (fileOffset > 0)
                        inputStream.skip(fileOffset);

                    return BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    DiskUtils.closeQuietly(inputStream);
                }
            }
        } finally {
            DiskUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Same two-pass decode as decodeFileSampled, except that exceptions are printed before being
     * rethrown and the second pass skips with IOUtils.skip, which keeps reading until fileOffset
     * bytes are passed or input ends.
     */
    public static Bitmap decodeFileThumbnail(File file, long fileOffset) throws Throwable {
        String str = "j:" + fileOffset;
        file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream inputStream = null;
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            if (fileOffset > 0)
                inputStream.skip(fileOffset);

            BitmapFactory.decodeStream(inputStream, null, options);
            DiskUtils.closeQuietly(inputStream);
            inputStream = null;
            int maxSize = thumbnailSize;
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) maxSize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            if (options.outHeight > 0 && options.outWidth > 0) {
                DiskUtils.closeQuietly(inputStream);
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = false;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    IOUtils.skip(inputStream, fileOffset);
                    Bitmap thumbnail = BitmapFactory.decodeStream(inputStream, null, options);
                    str = "decodeStream:" + (thumbnail == null);
                    return thumbnail;
                } finally {
                    DiskUtils.closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            DiskUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Same two-pass thumbnail decode for a DocumentFile, opening its Uri through the application's
     * ContentResolver; both passes use the resolver obtained before the first.
     */
    public static Bitmap decodeUriSampled(DocumentFile document, long fileOffset) throws Throwable {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream inputStream = null;
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try {
            ContentResolver contentResolver = AppHolder.getApplication().getContentResolver();
            inputStream = new BufferedInputStream(contentResolver.openInputStream(document.getUri()));
            if (fileOffset > 0)
                inputStream.skip(fileOffset);

            BitmapFactory.decodeStream(inputStream, null, options);
            DiskUtils.closeQuietly(inputStream);
            inputStream = null;
            if (options.outHeight > thumbnailSize || options.outWidth > thumbnailSize) {
                sampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) thumbnailSize) / ((double) Math.max(options.outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            if (options.outHeight > 0 && options.outWidth > 0) {
                DiskUtils.closeQuietly(inputStream);
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = false;
                try {
                    AppHolder.getApplication().getContentResolver();
                    inputStream = new BufferedInputStream(contentResolver.openInputStream(document.getUri()));
                    if (fileOffset > 0)
                        inputStream.skip(fileOffset);

                    return BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    DiskUtils.closeQuietly(inputStream);
                }
            }
        } finally {
            DiskUtils.closeQuietly(inputStream);
        }
        return null;
    }
}
