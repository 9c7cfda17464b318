/*
 * Thin wrappers over the utility library's file copy and stream write.
 */
package app.common.util;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Stream-level file writes. Note the argument order of copyFile: target first, then source.
 */
public class FileIo {

    public static boolean copyFile(String destPath, String srcPath) {
        // Null paths give false; otherwise the library copy runs with the arguments swapped to
        // source, then target.
        if (srcPath == null || destPath == null) {
            return false;
        }
        return FileUtils.copy(srcPath, destPath);
    }

    /**
     * 把输入流写入文件，append 为 true 时追加
     */
    public static boolean writeStream(File file, InputStream input, boolean append) {
        // Returns the library's success flag.
        return FileIOUtils.writeFileFromIS(file, input, append);
    }
}
