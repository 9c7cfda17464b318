package app.util;

import android.app.Activity;

import app.storage.media.FileOpenUtil;

import java.io.File;

/**
 * Opens an exported file with another app.
 */
public class NavigationHelper {

    public static void openFile(Activity activity, String filePath) {
        FileOpenUtil.openFile(activity, new File(filePath));
    }
}
