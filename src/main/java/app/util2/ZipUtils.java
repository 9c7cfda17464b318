package app.util2;

import com.hzy.libp7zip.P7ZipApi;

import app.util.CodecUtils;
import e.f.a.d.z;

import java.io.File;

public class ZipUtils {
    //zipInOut 表示压缩源文件的路径
    public static int unzip(String zipInOut, String zipToDir) {
        String lastName = CodecUtils.decode(CodecUtils.toBytes(zipInOut));
        String targetPath = zipToDir + File.separator + lastName;
        if (z.x(targetPath)) {
            z.d(targetPath);
        }
        z.b(targetPath);
        String command = ZipCommand.buildUnzipCommand(zipInOut, targetPath);
        int result = P7ZipApi.executeCommand(command);
        String resultStr = "unZip: code:  " + result;
        // Result 2 removes the freshly created folder so a failed extraction leaves nothing
        // behind.
        if (result == 2) {
            z.d(targetPath);
        }
        return result;
    }

    public static int unzip(String zipInOut, String zipToDir, String psd) {
        String lastName = CodecUtils.decode(CodecUtils.toBytes(zipInOut));
        // No separator is inserted here, so zipToDir must already end with one.
        String targetPath = zipToDir + lastName;
        if (z.x(targetPath)) {
            z.d(targetPath);
        }
        z.b(targetPath);

        String command = ZipCommand.buildExtractCommandWithPassword(zipInOut, targetPath, psd);
        int result = P7ZipApi.executeCommand(command);
        String resultStr = "unZip: code:  " + result;
        if (result == 2) {
            z.d(targetPath);
        }
        return result;
    }
}
