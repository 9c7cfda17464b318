/*
 * Recognises PNG and JFIF images from their first ten bytes and reads image dimensions through
 * BitmapFactory. Input can be a file path, a DocumentFile URI opened with the application
 * ContentResolver, or a byte array. The path and document readers fill a ten-byte buffer and pass
 * it to detectTypeFromBytes, and they return UNKNOWN when the read throws an IOException. Each
 * size method returns a two-element array holding width, then height.
 */
package app.storage.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.recover.core.AppHolder;
import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取图片头部字节判断图片格式，并获取图片宽高
 */
public class ImageProbe {

    //输入图片路径，读取前10个字节 取其中[1][2][3]为PNG 或者[6][7][8][9]为JFIF
    public static ImageSuffix detectTypeFromPath(String imagePath) {
        byte[] data = new byte[10];
        try {
            FileInputStream fis = new FileInputStream(new File(imagePath));

            // One read may return fewer than ten bytes. Slots it leaves unset stay zero, and zero
            // never equals a marker letter.
            fis.read(data);

            fis.close();
            return detectTypeFromBytes(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ImageSuffix.UNKNOWN;
    }


    //输入图片文档，读取前10个字节 取其中[1][2][3]为PNG 或者[6][7][8][9]为JFIF
    public static ImageSuffix detectTypeFromDocument(DocumentFile chatMessage) {
        byte[] data = new byte[10];
        try {
            InputStream inputStream = AppHolder.getApplication().getContentResolver().openInputStream(chatMessage.getUri());
            inputStream.read(data);

            inputStream.close();
            return detectTypeFromBytes(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ImageSuffix.UNKNOWN;
    }

    /**
     * Arrays shorter than ten bytes can throw ArrayIndexOutOfBoundsException unless the PNG check
     * matches first. PNG is tested first, so a buffer that matches both markers returns PNG. A
     * JPEG whose first segment is not JFIF, an Exif header for example, returns UNKNOWN.
     */
    public static ImageSuffix detectTypeFromBytes(byte[] data) {
        if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ImageSuffix.PNG;
        }

        if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
            return ImageSuffix.JPEG;
        }

        return ImageSuffix.UNKNOWN;
    }

    /**
     * 返回图片 宽，高
     * size[0]=width
     * size[1]=height
     */
    public static int[] getSizeFromPath(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and fills only outWidth and
        // outHeight, so the recycle branch is normally skipped and no pixel memory is allocated.
        options.inJustDecodeBounds = true;

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                bitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the file can't be decoded, the two numbers are not a valid size; callers should check
        // that both are positive.
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 返回图片 宽，高
     * size[0]=width
     * size[1]=height
     */
    public static int[] getSizeFromDocument(DocumentFile chatMessage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            InputStream inputStream = AppHolder.getApplication().getContentResolver().openInputStream(chatMessage.getUri());
            // decodeStream gets no options, so the full image is decoded into memory and the size
            // comes from the bitmap itself. The bounds-only options are read only on the fallback
            // path, where no decode has filled them.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            if (bitmap != null) {
                bitmap.recycle();
                inputStream.close();
                return new int[]{bitmap.getWidth(), bitmap.getHeight()};
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Uses the same bounds-only decode as getSizeFromPath.
     */
    public static int[] getSizeFromFile(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * There is no try block here, so a null array throws NullPointerException to the caller.
     */
    public static int[] getSizeFromBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap != null) {
            bitmap.recycle();
        }

        return new int[]{options.outWidth, options.outHeight};
    }
}
