package app.picker.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Maps file paths under the external storage to document Uris (SAF), for Android/data on
 * Android 11 and later, where plain file access is refused.
 */
public class AudioUriHelper {
    /**
     * The authority of the system external storage documents provider that all Uris here are built
     * on.
     */
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * 外部存储根目录，以 / 结尾
     */
    public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Both names hold the same string as STORAGE_ROOT, including the trailing slash.
     */
    public static final String ROOT_PATH = STORAGE_ROOT;
    public static final String basePath = STORAGE_ROOT;
    /**
     * 需要授权访问的目录
     */
    public static final String ANDROID_DATA_PATH = STORAGE_ROOT + "Android/data";

    /**
     * "/storage/emulated/0/Android/data/x" -> "primary:Android/data/x"
     */
    public static String toDocumentId(String path) {
        String relative = path;
        // For example, "/storage/emulated/0/DCIM/a.jpg" becomes "DCIM/a.jpg". A path outside the
        // root loses only its leading slash, so "/sdcard/x" becomes "sdcard/x".
        if (path.startsWith(STORAGE_ROOT)) {
            relative = path.substring(STORAGE_ROOT.length());
        } else if (path.startsWith("/")) {
            relative = path.substring(1);
        }
        // Drops a trailing slash, so a directory gives the same id with or without it. The root
        // itself gives the bare "primary:".
        if (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        return "primary:" + relative;
    }

    /**
     * Tree Uri of a directory, e.g. content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata
     */
    public static String toTreeUri(String path) {
        // buildTreeDocumentUri percent-encodes the id, which is why ":" and "/" appear as %3A and
        // %2F.
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, toDocumentId(path)).toString();
    }

    public static String toTreeUriString(String path) {
        return toTreeUri(path);
    }

    /**
     * Document Uri (as text) back to a file path: the part after the last "primary:".
     */
    public static String toPath(String uriString) {
        // Decoding first turns %3A and %2F back into ":" and "/", so the id prefix can be found.
        String decoded = Uri.decode(uriString);
        // A document Uri under a tree holds two ids,
        // tree/primary:Android/data/document/primary:Android/data/a.mp3. The last one is the
        // file's, giving STORAGE_ROOT plus "Android/data/a.mp3". Text without the prefix comes
        // back decoded and otherwise unchanged.
        int index = decoded.lastIndexOf("primary:");
        if (index < 0) {
            return decoded;
        }
        return STORAGE_ROOT + decoded.substring(index + "primary:".length());
    }

    /**
     * Document Uri of a file under Android/data, granted through the Android/data tree.
     */
    public static Uri getContentUri(Context context, String path) {
        // The tree is always Android/data, and the document id comes from the full path of the
        // file.
        Uri treeUri = Uri.parse(toTreeUri(ANDROID_DATA_PATH));
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, toDocumentId(path));
    }

    /**
     * A file under Android/data is reached through the granted tree; any other path directly.
     */
    public static DocumentFile getDocumentFile(Context context, String path) {
        // The test is a case-sensitive substring test anywhere in the path. A null path skips this
        // branch and reaches new File(null), which throws NullPointerException.
        if (path != null && path.contains("Android/data") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return DocumentFile.fromSingleUri(context, getContentUri(context, path));
        }
        return DocumentFile.fromFile(new File(path));
    }

    public static DocumentFile getMessage(Context context, String path) {
        return getDocumentFile(context, path);
    }

    public static DocumentFile getAudioMessage(Context context, String path) {
        return getDocumentFile(context, path);
    }

    public static DocumentFile buildMessage(Context context, String path) {
        return getDocumentFile(context, path);
    }

    public static DocumentFile resolve(Context context, String path) {
        return getDocumentFile(context, path);
    }

    /**
     * 是否已授权访问 Android/data
     */
    public static boolean hasTreePermission(Context context) {
        String treeUri = toTreeUri(ANDROID_DATA_PATH);
        // Only a read grant whose Uri string equals the Android/data tree Uri exactly counts; a
        // grant on any other tree does not match.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && treeUri.equals(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开系统目录选择器，定位到 Android/data
     */
    public static void openTreePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag is what lets the returned grant be persisted, so that
        // hasTreePermission can find it later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // EXTRA_INITIAL_URI exists from API 26, so only from then on does the picker open at
        // Android/data; older devices open at the picker's default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(AUTHORITY, toDocumentId(ANDROID_DATA_PATH)));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
