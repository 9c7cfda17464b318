/*
 * Reports free and total space on the data partition and on external storage as formatted text,
 * and copies, saves, extracts and deletes image files. The size methods multiply a StatFs block
 * count by the block size and pass the product to formatSize. File work branches on
 * FileOpenUtil.isScopedStorage(). Under scoped storage, copyFile and the delete methods send paths
 * containing "Android/data" through DocumentFile URIs from AudioUriHelper.getMessage, and
 * copyImageRange reads every source through the ContentResolver. Otherwise plain java.io streams
 * are used. copyImageRange writes the byte range an ImageInfo describes with its head and tail
 * indexes to a new file, and saveCacheImage turns its boolean into the output path or null.
 */
package app.storage.media;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;

import app.picker.filter.AudioUriHelper;
import app.picker.filter.DocumentCopier;
import app.recover.core.AppHolder;
import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileStorageUtil {
    /**
     * Returned instead of a size when external storage is not mounted.
     */
    public static final String EMPTY_SIZE = "- -";

    /**
     * Only the MEDIA_MOUNTED state counts; a read-only mount and every other state return false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalAvailableSize() {
        if (!isExternalStorageMounted()) {
            return EMPTY_SIZE;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // On API 18 (JELLY_BEAN_MR2) and later the long getters are used, so block counts beyond
        // the int range don't wrap. Older releases fall back to the int getters, and the ternary
        // widens their results to long before the multiplication.
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockSizeLong() : stat.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        return FileStorageUtil.formatSize(availableBlocks * blockSize);
    }

    public static String getInternalAvailableSize() {
        return FileStorageUtil.formatSize(getInternalAvailableBytes());
    }

    /**
     * Returns the free byte count of the data partition as a number. getInternalAvailableSize
     * formats this same value.
     */
    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockSizeLong() : stat.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * @return 外置SD卡全部内存空间
     */
    public static String getExternalTotalSize() {
        if (!isExternalStorageMounted()) {
            return EMPTY_SIZE;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockSizeLong() : stat.getBlockSize();
        // Despite its name, availableBlocks holds the total block count here, so the result is the
        // volume's full size rather than its free space.
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockCountLong() : stat.getBlockCount();
        return FileStorageUtil.formatSize(availableBlocks * blockSize);
    }

    /**
     * @return 内置SD卡全部内存空间
     */
    public static String getInternalTotalSize() {
        // Computes the total size in the same way as getExternalTotalSize, but for the data
        // partition and with no mount check.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockSizeLong() : stat.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockCountLong() : stat.getBlockCount();
        return FileStorageUtil.formatSize(availableBlocks * blockSize);
    }

    /**
     * Picks the largest unit the size reaches, stepping by 1024, and prints two decimals: 500
     * gives 500.00BT, 1536 gives 1.50KB, and 3221225472 gives 3.00GB. Negative sizes return 0BT.
     */
    public static String formatSize(long size) {
        if (size < 0) {
            return "0BT";
        }

        String BT = "BT";
        String KB = "KB";
        String MB = "MB";
        String GB = "GB";

        String formattedSize;
        // The # before the decimal point drops a leading zero, so a size of 0 prints as .00BT.
        DecimalFormat df = new DecimalFormat("#.00");

        if (size < 1024) {
            formattedSize = df.format((double) size) + BT;
        } else if (size < 1048576) {
            double i = (double) size / 1024;
            formattedSize = df.format(i) + KB;
        } else if (size < 1024 * 1024 * 1024) {
            double i = (double) size / (1024 * 1024);
            formattedSize = df.format(i) + MB;
        } else {
            double i = (double) size / (1024 * 1024 * 1024);
            formattedSize = df.format(i) + GB;
        }

        return formattedSize;
    }

    /**
     * 保存文件
     */
    public static void copyFile(File srcFile, File desFile) throws IOException {
        // A missing source returns normally and never creates desFile.
        if (!srcFile.exists()) {
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Under scoped storage, sources whose path contains Android/data are copied by
            // DocumentCopier.copy, and a false result from it becomes an IOException.
            if (FileOpenUtil.isScopedStorage() && srcFile.getPath().contains("Android/data")) {
                if (!DocumentCopier.copy(AppHolder.getApplication(), srcFile.getPath(), desFile.getPath())) {
                    throw new IOException("copy failed: " + srcFile.getPath());
                }
            } else {
                inputStream = new FileInputStream(srcFile);
                outputStream = new FileOutputStream(desFile);

                // Copies in 1 KB chunks; read gives a positive count until end of stream and then
                // -1, which ends the loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            throw t instanceof IOException ? (IOException) t : new IOException(t);
        }
    }

    public static void saveBitmap(Bitmap mBitmap, Bitmap.CompressFormat format, File desFile) throws IOException {
        // A null bitmap is skipped, so desFile is neither created nor truncated. Otherwise the
        // bitmap is compressed at quality 100 in the given format through a buffered stream, and
        // close writes out what the buffer still holds.
        if (mBitmap != null) {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(desFile));
            mBitmap.compress(format, 100, bos);
            bos.close();
        }
    }


    // 从 headIndex 开始复制 (tailIndex - headIndex + 2) 个字节到 outputPath
    /**
     * Saves an image carved out of a cache file; returns the saved path, or null when it fails.
     */
    public static String saveCacheImage(ImageInfo imageInfo, String outputPath) {
        return copyImageRange(imageInfo, outputPath) ? outputPath : null;
    }

    /**
     * Copies tail minus head plus two bytes, starting at the head index of the ImageInfo's source
     * file, into outputPath, and returns true on success. Any exception, or a failure to close
     * either stream, returns false. outputPath is opened before the source, so it is created or
     * truncated even when the source can't be opened. A partly written file is left in place after
     * a failure.
     */
    public static boolean copyImageRange(ImageInfo imageInfo, String outputPath) {
        if (FileOpenUtil.isScopedStorage()) {
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            // The extra two bytes carry the range through tail + 1: head 1000 and tail 5998 give
            // 5000 bytes, offsets 1000 to 5999.
            long length = imageInfo.getTailIndex() - imageInfo.getHeadIndex() + 2;
            byte[] buffer = new byte[8092];
            int read;
            int chunk;
            long p = 0;
            try {
                outputStream = new FileOutputStream(outputPath);
                // Under scoped storage every source, not only an Android/data path, is read
                // through the DocumentFile URI from AudioUriHelper.getMessage.
                inputStream = AppHolder.getApplication().getContentResolver().openInputStream(AudioUriHelper.getMessage(AppHolder.getApplication(), imageInfo.getImgPath()).getUri());
                // The cap is the whole stream's reported available() size, not just the part after
                // the head index.
                if (length > inputStream.available()) {
                    length = inputStream.available();
                }
                IOUtils.skip(inputStream, imageInfo.getHeadIndex());
                chunk = buffer.length;
                // After each read, once less than a full buffer remains, chunk shrinks to the
                // remainder. With length 20000 and full reads: 8092, then 8092 more (p is 16184),
                // then chunk becomes 3816, p reaches 20000 and the loop breaks.
                while ((read = inputStream.read(buffer, 0, chunk)) != -1) {
                    outputStream.write(buffer, 0, read);
                    p += read;
                    if (p >= length) {
                        break;
                    }
                    if (buffer.length + p > length) {
                        chunk = (int) (length - p);
                    }
                }
                // A close failure on either stream returns false even when the whole range was
                // copied.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }
                return false;
            } catch (Throwable t) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        } else {
            RandomAccessFile randomAccessFile = null;
            FileOutputStream outputStream = null;
            long length = imageInfo.getTailIndex() - imageInfo.getHeadIndex() + 2;
            byte[] buffer = new byte[8092];
            int read;
            int chunk;
            long p = 0;
            try {
                outputStream = new FileOutputStream(outputPath);
                randomAccessFile = new RandomAccessFile(imageInfo.getImgPath(), "r");
                if (length > randomAccessFile.length()) {
                    length = randomAccessFile.length();
                }
                randomAccessFile.seek(imageInfo.getHeadIndex());
                chunk = buffer.length;
                while ((read = randomAccessFile.read(buffer, 0, chunk)) != -1) {
                    outputStream.write(buffer, 0, read);
                    p += read;
                    if (p >= length) {
                        break;
                    }
                    if (buffer.length + p > length) {
                        chunk = (int) (length - p);
                    }
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }
                return false;
            } catch (Throwable t) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the file of each entry whose type is ImageType.IMAGE and leaves other entries' files
     * alone. Each entry's failure is caught inside the loop, so one bad path doesn't stop the
     * rest.
     */
    public static void deleteImages(List<ImageInfo> dataList) {
        List<ImageInfo> residueList = new ArrayList<>();
        for (ImageInfo imageInfo : dataList) {
            if (imageInfo.getImageType() == ImageType.IMAGE) {
                try {
                    // Under scoped storage, Android/data paths are removed with
                    // DocumentsContract.deleteDocument on the DocumentFile URI, and any exception
                    // it throws is ignored. Other paths go to FileUtils.delete.
                    if (FileOpenUtil.isScopedStorage()) {
                        if (!imageInfo.getImgPath().contains("Android/data")) {
                            //delete img
                            FileUtils.delete(imageInfo.getImgPath());
                        } else {
                            //delete via DocumentsContract
                            DocumentFile message = AudioUriHelper.getMessage(AppHolder.getApplication(), imageInfo.getImgPath());
                            try {
                                DocumentsContract.deleteDocument(AppHolder.getApplication().getContentResolver(), message.getUri());
                                continue;
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        FileUtils.delete(imageInfo.getImgPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                residueList.add(imageInfo);
            }
        }
    }

    /**
     * Same rules as deleteImages for one entry. DocumentsContract failures are swallowed, while
     * exceptions from FileUtils.delete propagate to the caller.
     */
    public static void deleteImage(ImageInfo imageInfo) {
        // Entries of any other ImageType are left untouched.
        if (imageInfo.getImageType() == ImageType.IMAGE) {
            if (FileOpenUtil.isScopedStorage()) {
                if (!imageInfo.getImgPath().contains("Android/data")) {
                    //delete img
                    FileUtils.delete(imageInfo.getImgPath());
                } else {
                    //delete via DocumentsContract
                    DocumentFile message = AudioUriHelper.getMessage(AppHolder.getApplication(), imageInfo.getImgPath());
                    try {
                        DocumentsContract.deleteDocument(AppHolder.getApplication().getContentResolver(), message.getUri());
                    } catch (Exception ex) {
                    }
                }
            } else {
                FileUtils.delete(imageInfo.getImgPath());
            }
        }
    }


    /**
     * Reads the whole file into memory in 1 KB steps and returns its bytes. It returns null when
     * the file can't be opened or read, and an empty array for an empty file.
     */
    public static byte[] readFileBytes(File inputFile) {
        try {
            FileInputStream fis = new FileInputStream(inputFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
