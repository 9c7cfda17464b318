/*
 * Decodes an image in two passes: first its bounds, then its pixels at a power-of-two sample size.
 * It then scales the bitmap to the exact fit ratio and writes it to a directory, by default under
 * the app cache. The setters only store fields and return this, so build() changes nothing and
 * compressToFile can be called any time after construction. When the image cannot be decoded or
 * written, the input file is returned instead.
 */
package lib.image.compress.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image down to fit maxWidth x maxHeight and writes it in the chosen format and
 * quality. Built with setters, then build().compressToFile(file).
 */
public class ImageCompressor {
    private final Context context;
    private float maxWidth = 612f;
    private float maxHeight = 816f;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;
    private String fileName;

    public ImageCompressor(Context context) {
        this.context = context;
        // The default output is an "images" folder in the app's cache; compressToFile creates it
        // when it is needed.
        this.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public ImageCompressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public ImageCompressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public ImageCompressor setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageCompressor build() {
        return this;
    }

    /**
     * 压缩到目标目录；无法解码或写入时返回原文件
     */
    public File compressToFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        // Non-positive sizes mean the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return imageFile;
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // The smaller of the two ratios makes the image fit both bounds. Example: 3000 x 2000 into
        // 612 x 816 gives min(0.204, 0.408) = 0.204, a 612 x 408 target. A ratio of 1 or more
        // means the image already fits, and the loop below never runs.
        float ratio = Math.min(maxWidth / srcWidth, maxHeight / srcHeight);
        int sample = 1;
        // Doubles the sample only while halving again would still stay at or above the target, so
        // the decoded bitmap is never smaller than the target. In the example, 3000/4 = 750 and
        // 2000/4 = 500 pass, but 3000/8 = 375 falls below 612, so the sample is 4.
        while (srcWidth / (sample * 2) >= srcWidth * ratio
                && srcHeight / (sample * 2) >= srcHeight * ratio) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
        if (bitmap == null) {
            return imageFile;
        }
        // The sampled bitmap (750 x 500 in the example) is then scaled to the exact target (612 x
        // 408). Math.max keeps a very thin image from rounding down to a zero dimension.
        if (ratio < 1f) {
            int width = Math.max(1, Math.round(srcWidth * ratio));
            int height = Math.max(1, Math.round(srcHeight * ratio));
            if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // createScaledBitmap can return the same bitmap when the sizes already match.
                // Recycling it in that case would destroy the bitmap that is being kept.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
        }
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = fileName != null ? fileName : imageFile.getName();
        // The format name is appended as an extension. With no file name set, "a.jpg" is written
        // as "a.jpg.jpeg", and an earlier output with the same name is overwritten.
        File outFile = new File(dir, name + "." + compressFormat.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            bitmap.compress(compressFormat, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return imageFile;
        } finally {
            // The bitmap is recycled on every path, including a failed write, so it must not be
            // used after this method.
            bitmap.recycle();
        }
        return outFile;
    }
}
