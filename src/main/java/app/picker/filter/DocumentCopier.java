/*
 * Copies a document's bytes to a local file by streaming from the ContentResolver. Two wrappers
 * build on this: one copies by source path, resolved through AudioUriHelper.getDocumentFile, and
 * one copies into the cache folder and returns the new file's path. Failures come back as false or
 * null, not as exceptions.
 */
package app.picker.filter;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies documents (SAF Uris, e.g. files under Android/data) to plain files.
 */
public class DocumentCopier {

    /**
     * 复制 Uri 指向的文档到目标文件
     */
    public static boolean copyUri(Context context, Uri uri, File desFile) {
        if (uri == null) {
            return false;
        }
        // Creates missing parent folders. The result of mkdirs is not checked; if it fails,
        // opening the output throws an IOException, which is caught and returns false.
        File parent = desFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(desFile)) {
            if (in == null) {
                return false;
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream;
            // try-with-resources closes both streams on every path.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按路径复制（源文件通过文档树读取）
     */
    public static boolean copy(Context context, String srcPath, String desPath) {
        DocumentFile document = AudioUriHelper.getDocumentFile(context, srcPath);
        return document != null && copyUri(context, document.getUri(), new File(desPath));
    }

    /**
     * 复制到缓存目录，返回缓存文件路径，失败返回 null
     */
    public static String copyToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = null;
        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        if (document != null) {
            // The provider's display name is preferred as the cache file name.
            name = document.getName();
        }
        if (name == null) {
            // Falls back to the last segment of the decoded Uri, so
            // ".../document/primary:Android/data/a.mp3" gives "a.mp3".
            name = new File(Uri.decode(uri.toString())).getName();
        }
        // Files are named only by their file name, so copying another document with the same name
        // overwrites the earlier cache copy.
        File cacheFile = new File(context.getCacheDir(), name);
        return copyUri(context, uri, cacheFile) ? cacheFile.getPath() : null;
    }

    /**
     * 把文档复制到缓存目录（同名），返回缓存文件路径，失败返回 null
     */
    public static String copyFile(Context context, String filePath) {
        // Keeps the source file name, so two sources that share a name land on the same cache
        // file.
        File cacheFile = new File(context.getCacheDir(), new File(filePath).getName());
        return copy(context, filePath, cacheFile.getPath()) ? cacheFile.getPath() : null;
    }
}
