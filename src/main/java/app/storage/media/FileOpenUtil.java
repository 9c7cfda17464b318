package app.storage.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.picker.filter.FileRecoverer;

import java.io.File;
import java.util.Locale;

/**
 * Scoped-storage checks and opening a file with another app.
 */
public class FileOpenUtil {

    /**
     * From Android 11 on, Android/data can only be reached through the document tree (SAF).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidDataRestricted() {
        return isScopedStorage();
    }

    public static boolean needScopedStorage() {
        return isScopedStorage();
    }

    public static boolean useDocumentApi() {
        return isScopedStorage();
    }

    public static boolean isDocumentAccessRequired() {
        return isScopedStorage();
    }

    /**
     * A path under Android/data must be read as a document on scoped storage.
     */
    public static boolean isDocumentPath(String path) {
        return path != null && path.contains("Android/data");
    }

    public static boolean isHarmonyOs() {
        return FileRecoverer.isHarmonyOs();
    }

    /**
     * 用其他应用打开文件
     */
    public static void openFile(Activity activity, File file) {
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(Intent.createChooser(intent, "打开方式"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openDocument(Activity activity, File file) {
        openFile(activity, file);
    }

    public static String getMimeType(String fileName) {
        String extension = StringUtils.getExtension(fileName);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        return mimeType == null ? "*/*" : mimeType;
    }
}
