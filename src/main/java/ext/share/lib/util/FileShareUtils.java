/*
 * Opens one file by delegating to FileOpenUtil. Shares one or more files by turning each into a
 * content URI from the app's FileProvider and sending the set through the system chooser.
 */
package ext.share.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.storage.media.FileOpenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens or shares local files through the system chooser.
 */
public class FileShareUtils {

    public static void openFile(Activity activity, File file) {
        FileOpenUtil.openFile(activity, file);
    }

    /**
     * 系统分享（多个文件）
     */
    public static void shareFiles(Activity activity, List<File> files) {
        if (activity == null || files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // the app declares. getUriForFile throws for a file that lies outside that provider's
            // configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        Intent intent;
        // A single file goes out with ACTION_SEND and its own MIME type. Several files go out as
        // ACTION_SEND_MULTIPLE with a wildcard type, because their types may differ.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            intent.setType(FileOpenUtil.getMimeType(files.get(0).getName()));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("*/*");
        }
        // Without this flag the receiving app could not read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
