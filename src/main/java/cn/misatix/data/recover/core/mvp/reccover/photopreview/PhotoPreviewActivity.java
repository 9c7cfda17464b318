/*
 * Shows a full-screen preview of one recovered image that arrives as JSON in the intent, and lets
 * the user export or recover it, or delete it. getBundleData, reached through initToolbar, parses
 * the extras into imageInfo and picks the action word. initEventAndData then wires the views and
 * starts loadImage, which decodes the bitmap on the IO executor and hands it to the main executor
 * for display. The export button runs VIP, login and free-quota checks, then either confirms and
 * copies the file through saveImage or opens the unlock dialog. onDestroy routes through the IO
 * executor back to the main thread to recycle the shared previewBitmap.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import app.recover.core.AppHolder;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;
import app.storage.media.DateFormatUtil;
import app.storage.media.BitmapDecoder;
import app.storage.media.FileStorageUtil;
import app.picker.filter.RecoverResultNotifier;
import app.scheme.nav.SchemeUrls;
import app.util.StatusBarUtil;
import app.ui.widget.ClickListener;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.VipGuideDialog;
import app.base.manager.EventBus;
import app.image.holder.ImageInfoBox;

import com.blankj.utilcode.util.AppUtils;
import common.util.JsonUtil;
import ext.tools.common.util.FileUtils2;
import lib.photo.view.zoom.ImageAttacher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Extra key for the ImageInfo serialized as JSON; getBundleData turns it back into an object
     * with JsonUtil.
     */
    public static final String KEY_IMAGE_INFO = "imageInfo";
    /**
     * Extra key for an int read with Bundle.getInt, so a missing value reads as 0, which is the
     * value that switches the wording to the recover variant.
     */
    public static final String KEY_TYPE = "key_type";

    public ImageInfo imageInfo;

    public ImageView imageView;

    public LinearLayout watermarkLayout, hintLayout;

    public ImageView navigationLeftIcon;

    public TextView titleText;

    public TextView hintText;

    public LinearLayout rootLayout;

    public RelativeLayout navigationBar;

    public TextView deleteText, recoverText, pathText, createTimeText, fileSizeText;

    /**
     * Volatile because LoadImageTask writes it on the IO executor, while ShowImageTask and
     * ClearImageTask read and clear it on the main executor.
     */
    public volatile Bitmap previewBitmap;

    /**
     * Created in ShowImageTask only after a bitmap is set, so it stays null when decoding fails or
     * the image type is unhandled.
     */
    public ImageAttacher photoAttacher;

    /**
     * Built lazily in showUnlockDialog and reused; shown from the unlock dialog's cancel callback.
     */
    public VipGuideDialog adDialog;

    /**
     * Built lazily on the first showUnlockDialog call with the guideKey current at that moment;
     * later calls refresh the source with setSource instead.
     */
    public OpenVipDialog unlockDialog;

    public BaseDialog deleteDialog;

    public BaseDialog recoverDialog;

    public interface PreviewStateListener {
        void onStateChanged(boolean hideBottomPanel, int position);
    }

    public int position;

    public AtomicBoolean loading = new AtomicBoolean(false);

    private void onStateChanged(boolean hideBottomPanel, int position) {
    }

    @Override
    public void inject() {

    }

    public void onUriResult(Uri selectedUri) {

    }

    /**
     * Needs imageInfo and actionText already filled by getBundleData, so initToolbar must run
     * before initEventAndData; a null imageInfo would fail at the File construction below.
     */
    private void initViews() {
        rootLayout = findViewById(AppResources.IdRes.rl_root);
        imageView = (ImageView) findViewById(AppResources.IdRes.iv_img);
        watermarkLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_shuiyin_root);
        hintLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_hit);
        createTimeText =  (TextView) findViewById(AppResources.IdRes.imgChicunTextView);
        fileSizeText =  (TextView) findViewById(AppResources.IdRes.imgDaxiaoTextView);
        navigationBar = (RelativeLayout) findViewById(AppResources.IdRes.rl_navigation_bar);
        navigationLeftIcon = (ImageView) findViewById(AppResources.IdRes.iv_navigation_bar_left);
        titleText = (TextView) findViewById(AppResources.IdRes.tv_navigation_bar_center);
        pathText = (TextView) findViewById(AppResources.IdRes.tv_path);
        deleteText = (TextView) findViewById(AppResources.IdRes.tv_delete);
        // The delete action is hidden when the running package name matches any one of the four
        // listed names.
        if (AppUtils.getAppPackageName().equals("cn.belvotor.photo.scanner.pro")
                || (AppUtils.getAppPackageName().equals("cn.mashanghudong.picture.recovery"))
                || (AppUtils.getAppPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger"))
                || (AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer"))
        ) {
            deleteText.setVisibility(View.GONE);
        }
        pathText.setVisibility(View.GONE);
        // Watermark and hint banners appear only when VIP is enabled and checkIsGoh is false;
        // every other combination hides both.
        if (!SchemeUrls.isVipEnabled()) {
            watermarkLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                watermarkLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.GONE);
            } else {
                watermarkLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
        recoverText = (TextView) findViewById(AppResources.IdRes.tv_recover);
        hintText = (TextView) findViewById(AppResources.IdRes.tv_hit);
        // Without checkIsGoh, the hint adds a clause saying the watermark is removed after the
        // action, which matches the watermark banner shown in that same case.
        if (SimplifyUtil.checkIsGoh()) {
            hintText.setText("当前预览的清晰度即" + actionText + "后的清晰度");
        } else {
            hintText.setText("当前预览的清晰度即" + actionText + "后的清晰度，" + actionText + "后自动去除水印");
        }
        recoverText.setText("立即" + actionText);
        titleText.setText("照片预览");
        titleText.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        navigationBar.setBackgroundResource(AppResources.ColorRes.black);
        navigationLeftIcon.setImageResource(AppResources.Drawable.navback);
        // File.lastModified returns 0 for a path that no longer exists, so a missing file shows
        // the formatted epoch time instead of failing.
        File file = new File(imageInfo.getImgPath());
        String beijingshijian = DateFormatUtil.formatTime(file.lastModified());
        createTimeText.setText("创建时间：" + beijingshijian);
        fileSizeText.setText("文件大小：" + imageInfo.getImgSizeStr());
        findViewById(AppResources.IdRes.iv_navigation_bar_left).setOnClickListener(v -> finish());
        // Decision chain, traced: VIP enabled, logged in, checkMode true with 0 free recoveries,
        // checkIsGoh false, and 0 ad-free exports leads to showUnlockDialog("", 5); any positive
        // count in that chain goes straight to the confirm dialog.
        findViewById(AppResources.IdRes.tv_recover).setOnClickListener(v -> {
            guideKey = "引导弹框_照片预览详情_导出";
            // In check mode, one specific package name skips every VIP, login and quota check.
            if (SimplifyUtil.checkMode() && (AppUtils.getAppPackageName()).equals
                    ("cn.belvotor.data.recovery")) {
                showRecoverDialog();
                return;
            }
            if (!SchemeUrls.isVipEnabled()) {
                showRecoverDialog();
            } else {
                if (SimplifyUtil.checkLogin()) {
                    if (SimplifyUtil.checkMode()) {
                        if (SimplifyAccountNumUtil.getRecoverFreeNum() > 0) {
                            showRecoverDialog();
                            return;
                        }
                    }
                    if (!SimplifyUtil.checkIsGoh()) {
                        if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                            showRecoverDialog();
                        } else {
                            showUnlockDialog("", 5);
                        }
                    } else {
                        showRecoverDialog();
                    }

                } else {
                    // A user who is not logged in is sent to the login URL through a VIEW intent;
                    // an empty URL makes the click do nothing.
                    String url = SchemeUrls.loginUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                        startActivity(intent);
                    }
                }
            }
        });
        findViewById(AppResources.IdRes.iv_close).setOnClickListener(v -> hintLayout.setVisibility(View.GONE));
        deleteText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                guideKey = "引导弹框_照片预览详情_删除";
                showDeleteDialog();
            }
        });
    }

    /**
     * The dialog is reused across clicks, but its content and listener are set again each time so
     * the text always uses the current actionText.
     */
    private void showRecoverDialog() {
        String beginText = "确认" + actionText + "该张照片吗?";
        if (recoverDialog == null) {
            recoverDialog = new BaseDialog(mActivity, beginText, "取消", "确认");
        }
        recoverDialog.setContent(beginText);
        recoverDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                recoverDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                recoverDialog.dismiss();
                saveImage();
            }
        });
        recoverDialog.show();
    }

    /**
     * Confirming calls deleteCurrent; cancelling only dismisses, so nothing is removed until the
     * right button is pressed.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(mActivity, "确认删除该张照片吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张照片吗?");
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                deleteCurrent();
            }
        });
        deleteDialog.show();

    }

    /**
     * Delete errors are only printed, so the event is posted and the screen closes even when the
     * file could not be removed.
     */
    private void deleteCurrent() {
        List<ImageInfo> deleteImageInfos = new ArrayList<>();
        deleteImageInfos.add(imageInfo);
        try {
            FileStorageUtil.deleteImages(deleteImageInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the deleted item wrapped in ImageInfoBox on the shared EventBus so that
        // subscribers elsewhere learn of the removal.
        EventBus.getInstance().post(new ImageInfoBox(imageInfo));
        finish();
    }

    public void setLoading(boolean stateLoading) {
        loading.set(stateLoading);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_photo_preview;
    }

    public String actionText = "导出";

    public String guideKey = "引导弹框_照片预览详情_导出";

    /**
     * groupId becomes the unlock dialog's content, and adTypes goes to the ad dialog's configure
     * call together with the fixed "recover_photo" tag; both dialogs get fresh listeners on every
     * call.
     */
    private void showUnlockDialog(String groupId, int adTypes) {
        if (unlockDialog == null) {
            unlockDialog = new OpenVipDialog(mActivity, guideKey);
        }
        if (adDialog == null) {
            adDialog = new VipGuideDialog(mActivity);
        }
        adDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(guideKey);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // Reads the stored free-export type; only the two video types show a loading
                // dialog, which the Handler dismisses 5000 ms later on the thread that created it.
                String freeExportType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(freeExportType) || "video_incentive".equals(freeExportType)) {
                    showLoadingDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onRateFiveStar() {

            }

            @Override
            public void cancel() {

            }
        }, adTypes, "recover_photo");
        unlockDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(guideKey);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the VIP offer moves the user on to the ad dialog instead of closing
                // the flow.
                adDialog.show();
            }
        });
        unlockDialog.setContent(groupId);
        unlockDialog.setSource(guideKey);
        unlockDialog.show();
    }

    public int type = 1;

    /**
     * Expects non-null extras carrying KEY_IMAGE_INFO; if either is absent, the next lines fail
     * before any view is set up.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        String bundleExtra = extras.getString(KEY_IMAGE_INFO);
        type = extras.getInt(KEY_TYPE);
        imageInfo = JsonUtil.fromJson(bundleExtra, ImageInfo.class);
        String typeLog = "imageInfo.getImageType():" + imageInfo.getImageType();
        String pathLog = "imageInfo.getImgPath():" + imageInfo.getImgPath();
        String extensionLog = "extension:" + FileUtils2.getExtension(imageInfo.getImgPath());
        if (type == 0) {
            actionText = "恢复";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keep the preview out of screenshots and screen recordings
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The secure flag is added before super.onCreate, so it is already on the window when the
        // content is first shown.
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a unique name from type ordinal, size and current time. For example, a 1080x1920
     * image whose suffix is ".jpg" becomes "img_<ordinal>_1080x1920_<millis>.jpg" in the camera
     * directory.
     */
    private void saveImage() {
        String cameraPath = ScanPaths.CAMERA_PATH;
        FileUtils2.createDirIfMissing(cameraPath);
        String savePath = cameraPath + File.separator + "img_" + imageInfo.getImageType()
                .ordinal() + "_" + imageInfo
                .getImgWidth() + "x" + imageInfo.getImgHeight()
                + "_" + System.currentTimeMillis() + imageInfo.getImageSuffix().getFileSuffix();
        // Plain images are copied whole, cache-type images go through copyImageRange, and any
        // other type writes no file, so the existence check below then skips the success notice.
        if (imageInfo.getImageType() == ImageType.IMAGE) {
            try {
                FileStorageUtil.copyFile(new File(imageInfo.getImgPath()), new File(savePath
                ));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
            FileStorageUtil.copyImageRange(imageInfo, savePath);
        }
        // The media-scan broadcast is sent whether or not the copy produced a file.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.fromFile(new File(savePath))));
        // Success is reported only when the target file exists, so copy failures stay silent to
        // the user.
        if (FileUtils2.getFile(savePath).exists()) {
            String result = actionText + "成功";
            RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 1, result, "recover_success_recover", 1, null);
        }
        // The check-mode free-recovery count is recorded even when the save produced no file.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clean-up hops through the IO executor and then runs ClearImageTask on the main
        // executor, where the view and bitmap are touched.
        AppHolder.getComponent().ioExecutor().execute(new RecycleImageTask());
    }

    public class RecycleImageTask implements Runnable {

        @Override
        public void run() {
            AppHolder.getComponent().mainExecutor().execute(new ClearImageTask());
        }

        public class ClearImageTask implements Runnable {

            @Override
            public void run() {
                // Recycling and then nulling the field makes a second run harmless; clearing the
                // ImageView keeps it from drawing a recycled bitmap.
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        initViews();
        loadImage();
    }

    private void loadImage() {
        AppHolder.getComponent().ioExecutor().execute(new LoadImageTask());
    }

    public class LoadImageTask implements Runnable {

        @Override
        public void run() {
            // Skips decoding when the activity is already finishing, which avoids holding a large
            // bitmap for a screen that is going away.
            if (isFinishing()) {
                return;
            }
            // Types other than IMAGE and IMAGECACHE leave previewBitmap null, so ShowImageTask
            // returns without displaying anything.
            if (imageInfo.getImageType() == ImageType.IMAGE) {
                previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
            } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                // Decodes only the bytes between the head and tail indices of the cache file, at
                // full resolution with sample size 1 and 4 bytes per pixel.
                previewBitmap = BitmapDecoder.decodeRangeFromFile(imageInfo.getImgPath(),
                        imageInfo.getHeadIndex(),
                        imageInfo.getTailIndex(),
                        Bitmap.Config.ARGB_8888, 1);
            }
            AppHolder.getComponent().mainExecutor().execute(new ShowImageTask());
        }

        public class ShowImageTask implements Runnable {

            @Override
            public void run() {
                // A failed decode, or views already released, leaves the screen as it is and
                // creates no zoom attacher.
                if (previewBitmap == null || imageView == null) {
                    return;
                }
                imageView.setImageBitmap(previewBitmap);
                photoAttacher = new ImageAttacher(imageView);
            }
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, then the longer side is compared with
     * the matching screen side to set a whole-number sample size.
     */
    private Bitmap decodeSampledBitmap(String path) {
        String pathLog = "path:" + path;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int reqWidth = dm.widthPixels;
        int reqHeight = dm.heightPixels;

        // A size of 1 decodes at full resolution when the longer side already fits the screen.
        options.inSampleSize = 1;
        if (width > height) {
            // Calculate ratios of height and width to requested height and width
            if (width > reqWidth) {
                // Integer division, traced: a 4000x3000 photo on a 1080-pixel-wide screen gives
                // 4000/1080 = 3. A portrait 3000x4000 on a 2340-pixel-tall screen gives 4000/2340
                // = 1, which means no downsampling.
                int scaleWidth = width / reqWidth;
                options.inSampleSize = scaleWidth;
            }
        } else {
            if (height > reqHeight) {
                int scaleHeight = height / reqHeight;
                options.inSampleSize = scaleHeight;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Click handler whose onClick does nothing.
     */
    public class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }
}
