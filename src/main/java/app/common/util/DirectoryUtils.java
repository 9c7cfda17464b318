/*
 * Directory test that answers false for null instead of throwing.
 */
package app.common.util;

import java.io.File;

/**
 * 目录判断
 */
public class DirectoryUtils {

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }
}
