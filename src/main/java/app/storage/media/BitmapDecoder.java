/*
 * Decodes a byte range of a file into a Bitmap at half resolution. When
 * FileOpenUtil.isScopedStorage() is true, the bytes come through a ContentResolver stream;
 * otherwise they come through a RandomAccessFile. Both readers use the same arithmetic: the range
 * runs from startOffset through the byte after endOffset, is clipped to the source's size, is
 * copied into one array and is passed to BitmapFactory.decodeByteArray. Neither reader throws; any
 * failure yields null. Each reader tries to close its source on every path.
 */
package app.storage.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.picker.filter.AudioUriHelper;
import app.recover.core.AppHolder;
import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;

public class BitmapDecoder {
    public static Bitmap decodeRange(String filePath, long startOffset, long endOffset, Bitmap.Config config) {
        if (FileOpenUtil.isScopedStorage()) {
            // A sample size of 2 makes BitmapFactory keep every other pixel in each dimension, so
            // the result is half the full image's width and half its height.
            return decodeRangeFromStream(filePath, startOffset, endOffset, config, 2);
        }
        return decodeRangeFromFile(filePath, startOffset, endOffset, config, 2);
    }

    public static Bitmap decodeRangeFromStream(String filePath, long startOffset, long endOffset, Bitmap.Config config, int sampleSizeRatio) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        // The +2 takes in endOffset and the byte after it: start 100 and end 198 give a count of
        // 100, covering offsets 100 to 199.
        int count = (int) (endOffset - startOffset + 2);
        try {
            // The path is resolved to a DocumentFile by AudioUriHelper.getMessage and opened
            // through the application ContentResolver. A null from either step raises an
            // exception, which the catch below turns into a null result.
            DocumentFile message = AudioUriHelper.getMessage(AppHolder.getApplication(), filePath);
            inputStream = AppHolder.getApplication().getContentResolver().openInputStream(message.getUri());
            // The figure that available() reports right after opening is used as the stream's
            // total length in both clipping steps below.
            long available = inputStream.available();
            String debugText = "randomAccessFile:" + inputStream.available();
            // If the range runs past the end, count is cut to everything from startOffset on: with
            // 150 bytes available, start 100 and end 198, count becomes 50.
            if ((endOffset + 2) > available) {
                count = (int) (available - startOffset);
            }
            // After the first clip, count can exceed the total size only when startOffset is
            // negative.
            if (count > available) {
                count = (int) available;
            }
            byte[] buffer = new byte[count];

            // IOUtils.skip keeps skipping until startOffset bytes are passed or the stream ends.
            // readFully throws if fewer than count bytes remain, and the catch then returns null.
            IOUtils.skip(inputStream, startOffset);
            IOUtils.readFully(inputStream, buffer, 0, count);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inSampleSize = sampleSizeRatio;

            // decodeByteArray returns null when the bytes don't form a decodable image, and that
            // null is returned unchanged.
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, count, options);

            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Uses the same clipping and decoding as decodeRangeFromStream. Here RandomAccessFile.length()
     * supplies the size, and seek places the file at startOffset before the count is worked out.
     */
    public static Bitmap decodeRangeFromFile(String filePath, long startOffset, long endOffset, Bitmap.Config config, int sampleSizeRatio) {
        Bitmap bitmap = null;
        RandomAccessFile randomAccessFile = null;

        int count = (int) (endOffset - startOffset + 2);
        try {
            randomAccessFile = new RandomAccessFile(filePath, "r");
            randomAccessFile.seek(startOffset);
            long length = randomAccessFile.length();
            String debugText = "randomAccessFile:" + randomAccessFile.length();
            if ((endOffset + 2) > length) {
                count = (int) (length - startOffset);
            }
            if (count > length) {
                count = (int) length;
            }
            byte[] buffer = new byte[count];
            // readFully throws EOFException if the file ends before count bytes are read; the
            // catch then returns null.
            randomAccessFile.readFully(buffer, 0, count);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inSampleSize = sampleSizeRatio;

            bitmap = BitmapFactory.decodeByteArray(buffer, 0, count, options);

            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    // Intentionally empty.
    public static void init() {
    }
}
