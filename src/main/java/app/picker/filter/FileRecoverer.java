/*
 * Copies recovered files into fixed public folders, choosing the folder by file extension, and
 * holds small helpers for Uri paths, image download, spacer views and HarmonyOS detection.
 * recoverFile routes a file by its lowercased extension to copyFileToWorkDir, copyFileToExportDir
 * or copyFileToCacheDir. These share one flow: create the target folder, copy, send a
 * media-scanner broadcast for the target, then report the result both through FileCopyCallback and
 * as the return value. On HarmonyOS, files under Android/data are read through a content Uri into
 * a cache copy first. copyFileWithPrompt instead asks the user before overwriting a same-named
 * file.
 */
package app.picker.filter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ImageUtils;

import app.ui.dialog.BaseDialog;
import app.recover.filetype.FileExtensions;
import app.recover.filetype.ScanPaths;
import app.storage.media.FileOpenUtil;
import app.storage.media.StringUtils;

import common.util.DensityUtil;
import app.common.util.FileIo;
import ext.tools.common.util.FileUtils2;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class FileRecoverer {


    /**
     * Brand string that isHarmonyOs compares, case-sensitively, with the value read from the
     * system class.
     */
    public static final String OS_HARMONY = "harmony";

    /**
     * 复制文件到工作目录
     * @param context Activity上下文
     * @param sourceFile 源文件
     * @param copyCallback 文件复制结果回调
     * @return 是否复制成功
     */

    public static boolean copyFileToWorkDir(Activity context, File sourceFile, FileCopyCallback copyCallback) {
        // 目标目录
        File targetDir = new File(ScanPaths.CAMERA_PATH);
        if (!targetDir.exists()) {
            // 创建目标目录
            targetDir.mkdirs();
        }
        // 目标文件
        File targetFile = new File(targetDir, sourceFile.getName());
        
        String fileLog = "file:" + sourceFile;
        
        boolean copyResult;
        
        // The brand check comes from FileOpenUtil, not from this class's isHarmonyOs. In this
        // branch the target keeps the source name even when that name is taken; only the other
        // branch renames.
        if (FileOpenUtil.isHarmonyOs() && sourceFile.getPath().contains("Android/data")) {
            // 鸿蒙系统且路径在Android/data目录下，使用 DocumentCopier 复制文件
            Uri uri = AudioUriHelper.getContentUri(context, sourceFile.getPath());
            // Reads the file through its content Uri into an app cache copy; FileIo.copyFile then
            // receives the target path first and that cached path second.
            String filePath = DocumentCopier.copyToCache(context, uri);
            copyResult = FileIo.copyFile(targetFile.getPath(), filePath);
        } else {
            // 非鸿蒙系统或路径不在Android/data目录下，使用 FileUtils2 复制文件
            if (targetFile.exists()) {
                // 文件已存在，添加时间戳后缀
                String baseName = StringUtils.getBaseName(targetFile.getName());
                String extension = StringUtils.getExtension(targetFile.getName());
                long timestamp = System.currentTimeMillis();
                // Appends the current milliseconds to the base name, e.g. an existing photo.jpg
                // with time 123 gives photo123.jpg; the new name is not checked again.
                targetFile = new File(targetDir,baseName + timestamp + "." + extension);
            }
            copyResult = FileUtils2.copyFile(sourceFile, targetFile);
        }
        
        String copyLog = "copy:" + copyResult;
        
        // 文件扫描广播
        File scanFile = targetFile;
        // The broadcast is posted to the UI thread and is sent whether or not the copy succeeded.
        // The callback below runs at once on the calling thread, so it may fire before the
        // broadcast does.
        context.runOnUiThread(() -> 
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(scanFile)))
        );
        
        // 回调处理结果
        copyCallback.onResult(copyResult);
        
        return copyResult;
    }



    /**
     * 复制文件到导出目录
     * @param context Activity上下文
     * @param sourceFile 源文件
     * @param copyCallback 文件复制结果回调
     * @return 是否复制成功
     */
    public static boolean copyFileToExportDir(Activity context, File sourceFile, FileCopyCallback copyCallback) {
        // 目标目录
        File targetDir = new File(ScanPaths.MUSIC_RECOVERY_PATH);
        // Same steps as copyFileToWorkDir, including the HarmonyOS branch, the timestamp rename
        // and the UI-thread broadcast; only the target folder differs.
        if (!targetDir.exists()) {
            // 创建目标目录
            targetDir.mkdirs();
        }
        // 目标文件
        File targetFile = new File(targetDir, sourceFile.getName());

        String fileLog = "file:" + sourceFile;

        boolean copyResult;

        if (FileOpenUtil.isHarmonyOs() && sourceFile.getPath().contains("Android/data")) {
            // 鸿蒙系统且路径在Android/data目录下，使用 DocumentCopier 复制文件
            Uri uri = AudioUriHelper.getContentUri(context, sourceFile.getPath());
            String filePath = DocumentCopier.copyToCache(context, uri);
            copyResult = FileIo.copyFile(targetFile.getPath(), filePath);
        } else {
            // 非鸿蒙系统或路径不在Android/data目录下，使用 FileUtils2 复制文件
            if (targetFile.exists()) {
                // 文件已存在，添加时间戳后缀
                String baseName = StringUtils.getBaseName(targetFile.getName());
                String extension = StringUtils.getExtension(targetFile.getName());
                long timestamp = System.currentTimeMillis();
                targetFile = new File(targetDir,baseName + timestamp + "." + extension);
            }
            copyResult = FileUtils2.copyFile(sourceFile, targetFile);
        }

        String copyLog = "copy:" + copyResult;

        // 文件扫描广播
        File scanFile = targetFile;
        context.runOnUiThread(() ->
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(scanFile)))
        );

        // 回调处理结果
        copyCallback.onResult(copyResult);

        return copyResult;
    }


    /**
     * 恢复文件到其类型的恢复目录：图片和视频到相机目录，音频到音乐恢复目录，其余（文档、压缩包）到文档恢复目录
     */
    public static boolean recoverFile(Activity context, File sourceFile, FileCopyCallback copyCallback) {
        // The extension is lowercased before lookup, so PHOTO.JPG is looked up as jpg.
        String extension = StringUtils.getExtension(sourceFile.getName()).toLowerCase();
        // Images and videos go to the work folder and audio to the export folder; an extension in
        // none of these lists, or no extension at all, falls through to copyFileToCacheDir.
        if (Arrays.asList(FileExtensions.IMAGE_EXTS).contains(extension) || Arrays.asList(FileExtensions.VIDEO_EXTS).contains(extension)) {
            return copyFileToWorkDir(context, sourceFile, copyCallback);
        }
        if (Arrays.asList(FileExtensions.AUDIO_EXTS).contains(extension)) {
            return copyFileToExportDir(context, sourceFile, copyCallback);
        }
        return copyFileToCacheDir(context, sourceFile, copyCallback);
    }

    /**
     * Receives the copy outcome. The copy methods call it once, synchronously, while
     * copyFileWithPrompt calls it only after the user confirms an overwrite.
     */
    public interface FileCopyCallback {
        void onResult(boolean success);
    }



    /**
     * 复制文件到图片应用目录
     * @param context Activity上下文
     * @param sourceFile 源文件
     * @param copyCallback 文件复制结果回调
     * @return 是否复制成功
     */
    public static boolean copyFileToPictureDir(Activity context, File sourceFile, FileCopyCallback copyCallback) {
        // Same copy steps as copyFileToWorkDir but aimed at the DCIM camera folder.
        boolean isCopyOk;

        // 获取图片目录
        File targetDir = new File(ScanPaths.DCIM_CAMERA_PATH);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        String dirLog = "picDir.exists():" + targetDir.exists();

        File targetFile = new File(targetDir, sourceFile.getName());

        if (FileOpenUtil.isHarmonyOs() && sourceFile.getPath().contains("Android/data")) {
                Uri uri = AudioUriHelper.getContentUri(context,sourceFile.getPath());
                String filePath = DocumentCopier.copyToCache(context, uri);
                isCopyOk = FileIo.copyFile(targetFile.getPath(), filePath);
            } else {
                if (targetFile.exists()) {
                    // 文件已存在，添加时间戳后缀
                    String baseName = StringUtils.getBaseName(targetFile.getName());
                    String extension = StringUtils.getExtension(targetFile.getName());
                    long timestamp = System.currentTimeMillis();
                    targetFile = new File(targetDir,baseName + timestamp + "." + extension);
                }
                isCopyOk = FileUtils2.copyFile(sourceFile, targetFile);
            }

        String copyLog = "copy:" + isCopyOk;

        // Sent directly on the calling thread rather than posted to the UI thread, and for the
        // final target name even after a rename.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));


        copyCallback.onResult(isCopyOk);
        return isCopyOk;
    }



    /**
     * Spacer 85 dp high, converted to pixels for the current screen density.
     */
    public static View createSpacerView(Context context) {
        // 创建85dp固定高度
        return createSpacerViewWithHeight(context, DensityUtil.dpToPx(85.0F));
    }
    /**
     * Full width with a fixed pixel height; the LinearLayout params suit a LinearLayout parent.
     */
    public static View createSpacerViewWithHeight(Context context, int heightPx) {
        View spacer = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPx
        );
        spacer.setLayoutParams(params);
        return spacer;
    }


    /**
     * Same steps as copyFileToWorkDir, but it writes to the document recovery folder, not an app
     * cache.
     */
    public static boolean copyFileToCacheDir(Activity context, File sourceFile, FileCopyCallback copyCallback) {
        // 目标目录
        File targetDir = new File(ScanPaths.DOCUMENT_RECOVERY_PATH);
        if (!targetDir.exists()) {
            // 创建目标目录
            targetDir.mkdirs();
        }
        // 目标文件
        File targetFile = new File(targetDir, sourceFile.getName());

        String fileLog = "file:" + sourceFile;

        boolean copyResult;

        if (FileOpenUtil.isHarmonyOs() && sourceFile.getPath().contains("Android/data")) {
            // 鸿蒙系统且路径在Android/data目录下，使用 DocumentCopier 复制文件
            Uri uri = AudioUriHelper.getContentUri(context, sourceFile.getPath());
            String filePath = DocumentCopier.copyToCache(context, uri);
            copyResult = FileIo.copyFile(targetFile.getPath(), filePath);
        } else {
            // 非鸿蒙系统或路径不在Android/data目录下，使用 FileUtils2 复制文件
            if (targetFile.exists()) {
                // 文件已存在，添加时间戳后缀
                String baseName = StringUtils.getBaseName(targetFile.getName());
                String extension = StringUtils.getExtension(targetFile.getName());
                long timestamp = System.currentTimeMillis();
                targetFile = new File(targetDir,baseName + timestamp + "." + extension);
            }
            copyResult = FileUtils2.copyFile(sourceFile, targetFile);
        }

        String copyLog = "copy:" + copyResult;

        // 文件扫描广播
        File scanFile = targetFile;
        context.runOnUiThread(() ->
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(scanFile)))
        );

        // 回调处理结果
        copyCallback.onResult(copyResult);

        return copyResult;
    }

    /**
     * 从Uri获取文件路径
     * @param context 上下文
     * @param uri 文件Uri
     * @return 文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Returns null for a null Uri or an unrecognised scheme, and also when a content query
        // finds no row or no data column.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries the provider for the DATA column; a provider that lacks it gives a column
            // index of -1, and the result stays null.
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Same DATA-column lookup as the content branch of getFilePathFromUri, but through
     * Activity.managedQuery, which leaves the cursor to the activity, so it is not closed here.
     * Returns an empty string rather than null when nothing is found.
     */
    public static String getPathFromCursor(Uri uri,Activity context){
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.managedQuery(uri, projection, null, null, null);
        String fileName = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(projection[0]);
                if (column_index > -1) {
                    fileName = cursor.getString(column_index);
                }
            }
        }
        return fileName;
    }

    /**
     * 从网络下载图片并保存到指定路径
     * @param imgUrl 图片URL地址
     * @param path 保存路径
     */
    public static void downloadImageToFile(String imgUrl, String path) {
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect timeout of 6000 ms; the download runs on the calling thread, so it must not
            // be called from the main thread.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream inputStream = conn.getInputStream();
            // 将流解析成Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // Always saved as PNG, whatever the source format; an undecodable stream gives a null
            // bitmap, and the method ends in the catch.
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
            inputStream.close();
            bitmap.recycle();
        } catch (Exception e) {
            // Every failure is swallowed, so callers get no signal and must check the file at path
            // themselves.
            String errorLog = "saveImg: " + e.getMessage();
        }
    }

    public static boolean copyFileWithPrompt(Activity context, File file, FileCopyCallback copyCallback) {
        File saveDir = new File(ScanPaths.DCIM_CAMERA_PATH);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File toFile = new File(saveDir, file.getName());
        // When the target exists, the dialog is shown and true is returned at once, before any
        // copy. The real result reaches the callback only if the user chooses to overwrite, and
        // never if they cancel.
        if (toFile.exists()) {
            confirmOverwriteAndCopy(context,file, toFile, copyCallback);
            return true;
        }
        // No name clash: copies directly, without the HarmonyOS branch, then broadcasts and
        // reports.
        boolean isCopyOk = FileUtils2.copyFile(file, toFile);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
        copyCallback.onResult(isCopyOk);
        return isCopyOk;
    }

    public static void confirmOverwriteAndCopy(Activity context, File file, File toFile, FileCopyCallback copyCallback) {
        BaseDialog dialog = new BaseDialog(context, "保存目录下已存在同名文件，是否覆盖？", null, null);
        // The left button only dismisses, leaving the callback uncalled; the right button
        // overwrites toFile, broadcasts and reports. The copy runs inside the click handler, on
        // the UI thread.
        dialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                boolean isCopyOk = FileUtils2.copyFile(file, toFile);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
                copyCallback.onResult(isCopyOk);
            }
        });
        dialog.show();
    }

    public static boolean isHarmonyOs() {
        // Any failure, such as the class being absent on other systems, leaves result false.
        boolean result = false;
        try {
            // 通过反射调用系统隐藏 API（HarmonyOS 系统类）获取 OsBrand
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked with the Class object as receiver, which works for a static
            // method; an instance method would throw and leave false.
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            // 仅接受由启动类加载器加载的系统类
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // Proceeds only when the class has a loader whose parent is null; a class with no
            // loader, or one loaded through a deeper loader chain, is rejected.
            if (classLoader != null && classLoader.getParent() == null) {
                // 调用方法获取系统品牌标识（HarmonyOS 返回 "harmony"）
                String osBrand = (String) getOsBrandMethod.invoke(buildExClass);
                // 精准匹配 HarmonyOS 系统
                result = OS_HARMONY.equals(osBrand);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
