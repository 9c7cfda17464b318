/*
 * Extracts an archive into a folder under a destination directory through the p7zip command
 * interface, with an optional password. Each overload derives the folder name from the archive
 * path with CodecUtils and replaces any existing folder there. It then builds the command with
 * FilePathUtil, runs it and returns the numeric result code.
 */
package app.util2;

import com.hzy.libp7zip.P7ZipApi;

import app.util.CodecUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class ZipUtils {
    //zipInOut 表示压缩源文件的路径
    public static int unzip(String zipInOut, String zipToDir) {
        // The folder name is derived from the archive path, and anything already there is deleted
        // so the new output does not mix with older content.
        String lastName = CodecUtils.decode(CodecUtils.toBytes(zipInOut));
        String targetPath = zipToDir + File.separator + lastName;
        if (FileUtils.isFileExists(targetPath)) {
            FileUtils.delete(targetPath);
        }
        FileUtils.createOrExistsDir(targetPath);
        String command = FilePathUtil.buildUnzipCommand(zipInOut, targetPath);
        int result = P7ZipApi.executeCommand(command);
        String resultStr = "unZip: code:  " + result;
        // On result code 2 the newly created folder is deleted; any other code leaves it in place
        // for the caller to judge.
        if (result == 2) {
            FileUtils.delete(targetPath);
        }
        return result;
    }

    public static int unzip(String zipInOut, String zipToDir, String psd) {
        String lastName = CodecUtils.decode(CodecUtils.toBytes(zipInOut));
        // Unlike the two-argument overload, no separator is inserted here, so zipToDir must
        // already end with one.
        String targetPath = zipToDir + lastName;
        if (FileUtils.isFileExists(targetPath)) {
            FileUtils.delete(targetPath);
        }
        FileUtils.createOrExistsDir(targetPath);

        String command = FilePathUtil.buildExtractCommandWithPassword(zipInOut, targetPath, psd);
        int result = P7ZipApi.executeCommand(command);
        String resultStr = "unZip: code:  " + result;
        if (result == 2) {
            FileUtils.delete(targetPath);
        }
        return result;
    }
}
