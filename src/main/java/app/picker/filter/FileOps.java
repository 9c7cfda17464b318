/*
 * Copies or moves a directory into a destination parent with utilcode FileUtils, so "/a/b" with
 * parent "/c" becomes "/c/b". Both return FileUtils' boolean result.
 */
package app.picker.filter;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * Directory copy and move into a target directory (the folder keeps its name there).
 */
public class FileOps {

    public static boolean copyDir(String srcDirPath, String destParentPath) {
        File srcDir = new File(srcDirPath);
        return FileUtils.copy(srcDir, new File(destParentPath, srcDir.getName()));
    }

    public static boolean moveDir(String srcDirPath, String destParentPath) {
        File srcDir = new File(srcDirPath);
        return FileUtils.move(srcDir, new File(destParentPath, srcDir.getName()));
    }
}
