/*
 * Wraps the utility library's FileUtils so callers can work by path or by File. Adds a few checks
 * built on java.io.File: whether a file exists, whether it is non-empty, and creation of a
 * .nomedia marker.
 */
package ext.tools.common.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers by path or File (copy, move, delete, names, sizes).
 */
public class FileUtils2 {

    public static File getFileByPath(String filePath) {
        return FileUtils.getFileByPath(filePath);
    }

    /**
     * Unlike getFileByPath, this builds the File directly, and the File constructor throws on a
     * null path.
     */
    public static File getFile(String filePath) {
        return new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        // A null or empty path is reported as missing without touching the file system.
        return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
    }

    /**
     * 文件存在且不为空
     */
    public static boolean isNotEmpty(String filePath) {
        // The existence check runs first, so a null or empty path never reaches the length call.
        return isFileExists(filePath) && new File(filePath).length() > 0;
    }

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static boolean copyFile(File srcFile, File destFile) {
        return FileUtils.copy(srcFile, destFile);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        return FileUtils.copy(srcPath, destPath);
    }

    public static boolean moveFile(String srcPath, String destPath) {
        return FileUtils.move(srcPath, destPath);
    }

    public static boolean renameFile(File file, String newName) {
        return FileUtils.rename(file, newName);
    }

    public static boolean delete(String filePath) {
        return FileUtils.delete(filePath);
    }

    public static boolean createDirIfMissing(String dirPath) {
        return FileUtils.createOrExistsDir(dirPath);
    }

    /**
     * 在目录下创建 .nomedia，媒体库不再扫描该目录
     */
    public static boolean createNomedia(File dir) {
        File nomedia = new File(dir, ".nomedia");
        // An existing marker counts as success, so calling this repeatedly on the same directory
        // does no harm.
        if (nomedia.exists()) {
            return true;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime. It throws
            // IOException if the directory is missing or cannot be written; that exception is
            // logged here and reported as false.
            return nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getFileLength(File file) {
        return FileUtils.getLength(file);
    }

    public static String getFileName(String filePath) {
        return FileUtils.getFileName(filePath);
    }

    /**
     * 后缀名（不含点）
     */
    public static String getExtension(String filePath) {
        // The result has no dot, which is the form FileTypeChecker's checks expect.
        return FileUtils.getFileExtension(filePath);
    }
}
