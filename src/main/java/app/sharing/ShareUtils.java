/*
 * Wraps the Umeng share SDK. Each share method builds a ShareAction for the given Activity and
 * platform, attaches text, an image, a web link or a file, and calls share(). Every method uses an
 * identical listener that shows a short toast for success, failure or cancellation on the passed
 * Activity. Image sharing first runs the file through compressThumb, which writes any new
 * thumbnail into the directory from getThumbDirectory.
 */
package app.sharing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.utils.AppUtils;

import ext.tools.common.util.FileUtils2;
import lib.image.compress.core.ImageCompressor;

import java.io.File;

/**
 * <pre>
 *     desc   : 分享工具类
 * </pre>
 */
public class ShareUtils {

    /**
     * Subdirectory name passed to getExternalFilesDir, so thumbnails go under the app's own
     * external files area.
     */
    public static final String THUMB_DIR = "tmp/thum";


    /**
     * Shares text only. The outcome is reported solely through the listener toasts; the method
     * returns nothing.
     */
    public static void shareText(final Activity activity, String message, SHARE_MEDIA platform) {
        //创建分享Action，设置分享的平台
        ShareAction shareAction = new ShareAction(activity)
                //设置分享平台
                .setPlatform(platform)
                //设置分享的文本
                .withText(message)
                .setCallback(new UMShareListener() {
                    // onStart is left empty, so nothing is shown while sharing begins; only the
                    // three callbacks below give feedback.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // The toast texts mean success, failure and cancelled. They use the
                        // captured activity, which is why the parameter is final.
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
        //正式分享
        shareAction.share();
    }


    /**
     * Shares a local image file with a separate thumbnail. The thumbnail is produced before the
     * ShareAction is built, on the calling thread, so a large file is compressed before share()
     * runs.
     */
    public static void shareImageWithThumb(final Activity activity, SHARE_MEDIA platform, File file) {
        UMImage image = new UMImage(activity, file);
        // A file of at most 30 KB becomes its own thumbnail; a larger one gets a new JPEG written
        // to disk first.
        image.setThumb(new UMImage(activity, compressThumb(activity,file)));
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    /**
     * resId is a drawable used only as the thumbnail. title, desc and url are set on the UMWeb
     * that is shared as the media.
     */
    public static void shareWebLink(final Activity activity, int resId, String title, String desc, String url, SHARE_MEDIA platform) {
        UMImage thumb = new UMImage(activity, resId);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    /**
     * Attaches the file together with a fixed caption meaning "share file".
     */
    public static void shareFile(final Activity activity, SHARE_MEDIA platform, File file) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withFile(file)
                .withText("分享文件")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    /**
     * 分享图片和文字
     */
    public static void shareTextWithImage(final Activity activity,
                                          String message, SHARE_MEDIA platform, int resId) {
        // The same drawable serves as both the image and its thumbnail, so no compression step is
        // needed, unlike shareImageWithThumb.
        UMImage image = new UMImage(activity, resId);
        image.setThumb(new UMImage(activity, resId));
        //创建分享Action，设置分享的平台
        ShareAction shareAction = new ShareAction(activity)
                //设置分享平台
                .setPlatform(platform)
                //设置分享图片
                .withMedia(image)
                //设置分享的文本
                .withText(message)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
        //正式分享
        shareAction.share();

    }


    /**
     * Returns either the input file unchanged or a newly compressed copy, depending only on its
     * length as reported by FileUtils2.
     */
    public static File compressThumb(Context context,File file) {
        // 文件大于 30KB 时压缩出缩略图，否则直接使用原文件
        long l = FileUtils2.getFileLength(file);
        // The threshold is 30 * 1024 = 30720: a 30720-byte file is returned as is, while a
        // 30721-byte one is compressed.
        if (l > 30*1024) {
            // Requests a JPEG at quality 90 with 300 as the maximum width and height, written into
            // the thumbnail directory. The name is thumb_ plus the current millisecond time, so
            // successive thumbnails get distinct names. The result is whatever compressToFile
            // returns.
            return new ImageCompressor(context)
                    .setMaxWidth(300f)
                    .setMaxHeight(300f)
                    .setQuality(90)
                    .setDestinationDirectoryPath(getThumbDirectory())
                    .setFileName("thumb_"+System.currentTimeMillis())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .build()
                    .compressToFile(file);
        }else {
            return file;
        }
    }

    /**
     * Returns the absolute path with a trailing separator, ready for a file name to be appended.
     * It uses AppUtils.getApp() rather than a caller's context, and getExternalFilesDir creates
     * the tmp/thum folder if it is absent.
     */
    public static String getThumbDirectory() {
        return AppUtils.getApp().getExternalFilesDir(THUMB_DIR).getAbsolutePath()+File.separator;
    }
}
