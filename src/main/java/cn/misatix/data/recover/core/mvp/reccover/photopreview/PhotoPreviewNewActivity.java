/*
 * Shows one photo full screen and lets the user export (or recover), share, delete or inspect it,
 * passing each action to the presenter after login and membership checks. The launching intent
 * carries the photo as JSON plus a type flag and a free flag. initViews reads imageInfo and
 * actionText, so getBundleData, called from initToolbar, has to run before initEventAndData.
 * Loading runs on the IO executor and stores the decoded image in a volatile bitmap field that the
 * main thread shows and, after destroy, recycles. Dialogs are created lazily, reused, and get
 * fresh listeners each time they are shown.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import app.feedback.FeedbackDialog;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.RecoverResultNotifier;
import app.preview.presenter.PreviewActionContract;
import app.preview.presenter.PreviewActionPresenterImpl;
import app.recover.core.AppHolder;
import app.recover.core.R;
import app.scheme.nav.SchemeUrls;
import app.storage.media.BitmapDecoder;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileOpenUtil;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.ui.filter.popup.PreviewPopup;
import app.ui.widget.ClickListener;
import app.util.AppHelper;
import app.util.StatusBarUtil;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import lib.photo.view.zoom.ImageAttacher;

import java.io.File;

public class PhotoPreviewNewActivity extends BaseActivity<PreviewActionPresenterImpl> implements PreviewActionContract.PreviewActionView {
    /**
     * Holds the ImageInfo serialized as JSON; getBundleData turns it back into an object with
     * Gson.
     */
    public static final String IMAGE_INFO_KEY = "imageInfo";
    /**
     * Read with Bundle.getInt, so a caller that omits this key gets 0 and the page switches its
     * wording to 恢复.
     */
    public static final String TYPE_KEY = "key_type";//type为0时操作文案为恢复
    /**
     * Defaults to false; when true, share and export skip the membership check once the user is
     * logged in.
     */
    public static final String IS_FREE_KEY = "key_is_free";
    private ImageInfo imageInfo;

    private LinearLayout rootLayout;//根布局
    private ImageView imageView;//图片
    /**
     * Only created when ShowBitmapTask sets a decoded bitmap, so images loaded through Glide get
     * no attacher.
     */
    private ImageAttacher imageAttacher;
    private RelativeLayout navigationBar;//导航栏
    private ImageView navigationLeftIcon, navigationRightIcon;// 导航栏左侧图标,导航栏右侧图标
    private TextView titleView;//标题控件
    private TextView pathView;//保存路径
    private LinearLayout deleteLayout;//删除按钮布局控件
    private LinearLayout watermarkLayout;//水印布局
    private TextView recoverButton;//恢复按钮
    private LinearLayout hitLayout;//提示布局
    private TextView hintView;//提示信息

    private GoAppStoreDialog tipDialog;
    private FeedbackDialog feedbackDialog;

    /**
     * Both ad dialogs are built on first use in showAdDialog; recoverAdDialog only appears when
     * adDialog is cancelled with a positive ad location.
     */
    private OpenVipDialog adDialog;
    private VipGuideDialog recoverAdDialog;
    //弹框
    private BaseDialog exportDialog;//导出弹框
    private BaseDialog deleteDialog;//删除弹框
    private PreviewPopup infoDialog;//信息弹框
    private PraiseDialog ratingDialog;

    /**
     * Default is overwritten in getBundleData before any view reads actionText.
     */
    private int type = 1;//为0时操作文案为恢复
    private int pendingCount;
    /**
     * Inserted into the button label, the hint, the confirm dialog and the success message, so
     * every one of them says 导出 or 恢复 together.
     */
    private String actionText = "导出";
    /**
     * Each click handler sets this before its checks, so the VIP URL and the ad dialog source name
     * the action that led there.
     */
    private String eventPage = "引导弹框_照片预览详情_导出";
    private boolean isFree;

    private void initViews() {
        rootLayout = findViewById(R.id.rl_root);//根布局
        imageView = findViewById(R.id.iv_img);//恢复图片
        watermarkLayout = findViewById(R.id.ll_shuiyin_root);//水印布局
        hitLayout = findViewById(R.id.ll_hit);//恢复提示布局
        //导航栏
        navigationBar = findViewById(R.id.rl_navigation_bar);
        navigationLeftIcon = findViewById(R.id.iv_navigation_bar_left);//导航栏左侧图标
        navigationRightIcon = findViewById(R.id.iv_navigation_bar_right);//导航栏右侧图标
        titleView = findViewById(R.id.tv_navigation_bar_center);

        pathView = findViewById(R.id.tv_path);
        pathView.setVisibility(View.GONE);

        deleteLayout = findViewById(R.id.ll_delete);//删除布局
        // Share checks run in order: VIP disabled or checkMode true shares at once; otherwise a
        // logged-out user is sent to the login URL (nothing happens if it is empty), then free
        // photos or checkIsGoh share, and anything else opens the ad dialog with location 0.
        findViewById(R.id.ll_share).setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                eventPage = "引导弹框_照片预览详情_分享";
                ZldMobclickAgent.onEvent(PhotoPreviewNewActivity.this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "照片");
                if (!SchemeUrls.isVipEnabled()) {
                    mPresenter.shareImage(getImageInfo());
                } else if (SimplifyUtil.checkMode()) {
                    mPresenter.shareImage(getImageInfo());
                } else {
                    if (!SimplifyUtil.checkLogin()) {
                        String url = SchemeUrls.loginUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        startActivity(intent2);
                        return;
                    }
                    if (isFree) {
                        mPresenter.shareImage(getImageInfo());
                        return;
                    }
                    if (!SimplifyUtil.checkIsGoh()) {
                        showAdDialog("", 0);
                        return;
                    }
                    mPresenter.shareImage(getImageInfo());
                }
            }
        });
        navigationRightIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                // infoDialog is assigned near the end of initViews, so this guard only matters if
                // that assignment has not run.
                if (getInfoDialog() == null) {
                    return;
                }
                if (!getInfoDialog().isShowing()) {
                    // Tapping the right icon toggles the info popup, anchored under the icon.
                    getInfoDialog().showAsDropDown(getNavigationRightIcon());
                } else {
                    getInfoDialog().dismiss();
                }
            }
        });
        //评分
        ratingDialog = new PraiseDialog(this);
        // A rating of 0 keeps the dialog open with a toast, a rating above 0 up to 4 moves to
        // feedback, and anything higher, e.g. 4.5, opens the app-store tip; tipDialog is assigned
        // below but only read on click.
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {

            @Override
            public void onRate(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    getRatingDialog().dismiss();
                    getFeedbackDialog().show();
                } else {
                    getRatingDialog().dismiss();
                    tipDialog.show();
                }
            }

            @Override
            public void cancel() {

            }

        });
        //评分
        tipDialog = new GoAppStoreDialog(this);
        tipDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(getFeedbackActivity());
            }

            @Override
            public void cancel() {

            }
        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Empty feedback is rejected and the dialog stays open; the contact field may be empty.
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
                return;
            }
            feedbackDialog.dismiss();
            mPresenter.feedBackAdd(contact, content);
        });

        // The watermark and hint are shown only when VIP is enabled and checkIsGoh is false.
        if (!SchemeUrls.isVipEnabled()) {
            watermarkLayout.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
        } else if (SimplifyUtil.checkIsGoh()) {
            watermarkLayout.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
        } else {
            watermarkLayout.setVisibility(View.VISIBLE);
            hitLayout.setVisibility(View.VISIBLE);
        }
        recoverButton = findViewById(R.id.tv_recover);//恢复按钮
        hintView = findViewById(R.id.tv_hit);//提示文案
        // With actionText 导出 and checkIsGoh false, the hint adds that exporting removes the
        // watermark.
        if (SimplifyUtil.checkIsGoh()) {
            hintView.setText("当前预览的清晰度即" + actionText + "后的清晰度");
        } else {
            hintView.setText("当前预览的清晰度即" + actionText + "后的清晰度，" + actionText + "后自动去除水印");
        }
        recoverButton.setText("立即" + actionText);
        titleView.setText("照片预览");
        titleView.setTextColor(getResources().getColor(R.color.white));
        navigationBar.setBackgroundResource(R.color.black);
        navigationLeftIcon.setImageResource(R.mipmap.navback);//导航栏左侧图标
        // Timestamp and size feed the info popup once; the popup is not rebuilt if the file
        // changes later.
        String lastModified = DateFormatUtil.formatDate(new File(imageInfo.getImgPath()).lastModified());
        infoDialog = new PreviewPopup(this, imageInfo.getImgPath(), "创建时间：" + lastModified, "文件大小：" + imageInfo.getImgSizeStr());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(view -> finish());
        // Export checks: VIP disabled goes straight to confirmation; a logged-out user gets the
        // login URL; free photos, checkIsGoh, or at least one watch-ad free export also confirm;
        // otherwise the ad dialog opens with location 5, so cancelling it leads on to the guide
        // dialog.
        findViewById(R.id.ll_recover).setOnClickListener(v -> {
            eventPage = "引导弹框_照片预览详情_导出";
            ZldMobclickAgent.onEvent(PhotoPreviewNewActivity.this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "照片");
            if (!SchemeUrls.isVipEnabled()) {
                showExportDialog();
            } else if (!SimplifyUtil.checkLogin()) {
                String url = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivity(intent2);
            } else {
                if (isFree) {
                    showExportDialog();
                } else if (SimplifyUtil.checkIsGoh()) {
                    showExportDialog();
                } else {
                    SimplifyUtil.checkMode();
                    SimplifyAccountNumUtil.getRecoverFreeNum();
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() >= 1) {
                        showExportDialog();
                    } else if (SimplifyUtil.isShowAdFreeReorecover()) {
                        showAdDialog("", 5);
                    } else {
                        showAdDialog("", 5);
                    }
                }
            }
        });
        // Closing only hides the hint bar; the watermark layout stays as it was.
        findViewById(R.id.iv_close).setOnClickListener(view -> hitLayout.setVisibility(View.GONE));
        deleteLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
                eventPage = "引导弹框_照片预览详情_删除";
                ZldMobclickAgent.onEvent(PhotoPreviewNewActivity.this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "照片");
            }
        });
    }

    /**
     * The dialog is built once, but its content and listener are set again on every call;
     * confirming dismisses it first and then asks the presenter to delete the photo.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(mActivity, "确认删除该张照片吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张照片吗?");
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                getDeleteDialog().dismiss();
            }

            @Override
            public void onRightClick() {
                getDeleteDialog().dismiss();
                mPresenter.deleteImage(getImageInfo());
            }
        });
        deleteDialog.show();
    }

    /**
     * Same reuse pattern as the delete dialog; the message is rebuilt each time so it follows
     * actionText, and confirming hands the photo to the presenter's saveImage.
     */
    private void showExportDialog() {
        String msg = "确认" + actionText + "该张照片吗?";
        if (exportDialog == null) {
            exportDialog = new BaseDialog(mActivity, msg, "取消", "确认");
        }
        exportDialog.setContent(msg);
        exportDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                getExportDialog().dismiss();
            }

            @Override
            public void onRightClick() {
                getExportDialog().dismiss();
                mPresenter.saveImage(getImageInfo());
            }
        });

        exportDialog.show();
    }


    /**
     * Decoding is kept off the main thread; the task itself hands display back to the main
     * executor.
     */
    private void loadImage() {
        AppHolder.getComponent().ioExecutor().execute(new LoadImageTask());
    }


    /**
     * Callback pairing a success flag with an action id.
     */
    public interface OnResultListener {
        void onResult(boolean result, int actionID);
    }

    public class LoadImageTask implements Runnable {

        @Override
        public void run() {
            // Skips the work if the page is already closing before the task starts.
            if (isFinishing()) return;
            if (getImageInfo().getImageType() == ImageType.IMAGE) {
                if (FileOpenUtil.isScopedStorage()) {
                    // Under scoped storage, plain images are handled on the UI thread: paths
                    // containing Android/data load through a DocumentFile URI with Glide (falling
                    // back to ic_def), which leaves bitmap untouched; other paths are decoded into
                    // bitmap there.
                    runOnUiThread(() -> {
                        if (getImageInfo().getImgPath().contains("Android/data")) {
                            DocumentFile documentFile = AudioUriHelper.buildMessage(PhotoPreviewNewActivity.this, getImageInfo().getImgPath());
                            Glide.with(getImageView()).load(documentFile.getUri()).error(R.mipmap.ic_def).into(getImageView());
                        } else {
                            bitmap = decodeBitmap(getImageInfo().getImgPath());
                        }
                    });
                } else {
                    bitmap = decodeBitmap(getImageInfo().getImgPath());
                }
            } else if (getImageInfo().getImageType() == ImageType.IMAGECACHE) {
                if (FileOpenUtil.isScopedStorage()) {
                    bitmap = BitmapDecoder.decodeRangeFromStream(getImageInfo().getImgPath(), getImageInfo().getHeadIndex(), getImageInfo().getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                } else {
                    bitmap = BitmapDecoder.decodeRangeFromFile(getImageInfo().getImgPath(), getImageInfo().getHeadIndex(), getImageInfo().getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                }
            }
            // Posted for every image type; if nothing was decoded, ShowBitmapTask does nothing.
            AppHolder.getComponent().mainExecutor().execute(new ShowBitmapTask());
        }

        public class ShowBitmapTask implements Runnable {
            @Override
            public void run() {
                // Both checks keep this safe after the view is cleared or before a decode produced
                // anything.
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageAttacher = new ImageAttacher(imageView);
                }
            }
        }
    }

    public void handleUri(Uri uri) {

    }

    /**
     * Parses the intent extras into type, isFree and imageInfo; actionText changes only when type
     * is 0.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        String json = extras.getString(IMAGE_INFO_KEY);
        type = extras.getInt(TYPE_KEY);
        isFree = extras.getBoolean(IS_FREE_KEY, false);
        imageInfo = GsonUtils.fromJson(json, ImageInfo.class);
        FileUtils.getFileExtension(imageInfo.getImgPath());
        if (type == 0) {
            actionText = "恢复";
        }
    }

    /**
     * View callback that closes the preview once the photo is deleted.
     */
    @Override
    public void notifyDeleted() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_new_preview;
    }

    /**
     * Views must exist first because the load task writes into imageView and reads imageInfo.
     */
    @Override
    public void initEventAndData() {
        initViews();
        loadImage();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        getBundleData();
    }


    /**
     * Creates the presenter only if none has been set yet.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PreviewActionPresenterImpl();
        }
    }

    /**
     * Cleanup hops through the IO executor onto the main executor, so the bitmap is recycled on
     * the main thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppHolder.getComponent().ioExecutor().execute(new RecycleBitmapTask());
    }

    /*
    处理bitmap
     */
    private volatile Bitmap bitmap = null;

    public class RecycleBitmapTask implements Runnable {
        @Override
        public void run() {
            AppHolder.getComponent().mainExecutor().execute(new ClearBitmapTask());
        }

        /**
         * Recycles and nulls the bitmap, then clears the view so it never draws a recycled bitmap.
         */
        public class ClearBitmapTask implements Runnable {
            @Override
            public void run() {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Two passes: the first reads only the dimensions, then the longer side is divided by the
     * matching screen size. A 4000x3000 photo on a 1080-wide screen gives 4000/1080 = 3, which the
     * decoder may round down to a power of two; square images use the height branch.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxWidthSize = dm.widthPixels;
        int maxHeightSize = dm.heightPixels;
        // 设置恢复的Bitmap的缩放比例
        options.inSampleSize = 1;
        if (outWidth > outHeight) {
            if (outWidth > maxWidthSize) {
                options.inSampleSize = outWidth / maxWidthSize;
            }
        } else {
            if (outHeight > maxHeightSize) {
                options.inSampleSize = outHeight / maxHeightSize;
            }
        }

        // Second pass decodes the pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Called after feedback is submitted; only shows a thank-you toast.
     */
    @Override
    public void dismissPage() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Builds both dialogs on first use, then sets the guide dialog's listener again with the
     * current ad location and the recover_photo tag.
     */
    private void showAdDialog(String imageUrl, int adLocation) {
        if (adDialog == null) {
            adDialog = new OpenVipDialog(mActivity, eventPage);
        }
        if (recoverAdDialog == null) {
            recoverAdDialog = new VipGuideDialog(mActivity);
        }
        recoverAdDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                // An empty VIP URL leaves the dialog open and does nothing.
                String url = SchemeUrls.vipComboUrl(eventPage);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
            }

            @Override
            public void onReadAd() {
            }

            // Logged-out users get a toast and the login URL; otherwise the click and its time are
            // recorded before the app store opens.
            @Override
            public void onRateFiveStar() {
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());

                AppHelper.openAppStore(getAdActivity());
            }

            @Override
            public void cancel() {

            }
        }, adLocation, "recover_photo");
        adDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl(eventPage);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
            }

            // Share passes location 0 and export passes 5, so only an export that is cancelled
            // here goes on to the guide dialog.
            @Override
            public void cancel() {
                String logStr = "ad_location:" + adLocation;
                if (adLocation > 0) {
                    getRecoverAdDialog().show();
                }
            }
        });
        // adDialog is built once with the first eventPage, so its source is refreshed on every
        // show.
        adDialog.setSource(eventPage);
        adDialog.show();
    }

    /**
     * When the result file exists, the media scanner is told about it so the gallery sees it, then
     * the result notice is shown with the rating dialog attached.
     */
    @Override
    public void showShareFile(String filePath) {
        File shareFile = FileUtils.getFileByPath(filePath);
        if (shareFile.exists()) {
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(filePath))));
            // 这里弹出恢复结果提示
            String result = "成功" + actionText + "该张照片";
            RecoverResultNotifier.getInstance().showRecoverResult(mActivity,
                    1, result, "recover_success_recover", 1, ratingDialog);
        }
    }

    /**
     * Plain images always use the screen-sized sampled decode.
     */
    private Bitmap decodeBitmap(final String path) {
        return decodeSampledBitmap(path);
    }

    /**
     * Accessors used by the inner tasks and listeners to reach the activity's state.
     */
    private ImageInfo getImageInfo() {
        return imageInfo;
    }

    private VipGuideDialog getRecoverAdDialog() {
        return recoverAdDialog;
    }

    private ImageView getImageView() {
        return imageView;
    }

    private AbstractSimpleActivity getAdActivity() {
        return mActivity;
    }

    private PreviewPopup getInfoDialog() {
        return infoDialog;
    }

    private ImageView getNavigationRightIcon() {
        return navigationRightIcon;
    }

    private BaseDialog getDeleteDialog() {
        return deleteDialog;
    }

    private BaseDialog getExportDialog() {
        return exportDialog;
    }

    private PraiseDialog getRatingDialog() {
        return ratingDialog;
    }

    private FeedbackDialog getFeedbackDialog() {
        return feedbackDialog;
    }

    private AbstractSimpleActivity getFeedbackActivity() {
        return mActivity;
    }
}
