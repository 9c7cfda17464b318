/*
 * Plays one video, whose path arrives in the launch Bundle, in a VideoView with a SeekBar and time
 * labels, and offers export (or recover) and delete actions. setupVideo depends on getBundleData,
 * called from initToolbar, having already set filePath and actionName before it binds the views
 * and starts playback. While playback runs, a 100 ms Rx timer copies the position into the bar and
 * label. Every place that starts the timer first calls cancelProgressTimer, so only one
 * subscription is active, and completion, pause, back and close stop it. The export button goes
 * through VIP, login and free-count checks, which lead to a confirm dialog, a login link or the
 * VIP guide; a confirmed delete removes the file, posts a FileDelEvent and closes the screen.
 */
package cn.misatix.data.recover.core.mvp.reccover.videopreview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import app.base.manager.EventBus;
import app.base.AppUtils;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.StatusBarUtil;
import app.util.TimeFormatUtils;
import app.scheme.nav.SchemeUrls;
import app.ui.widget.ClickListener;
import app.recover.core.AppResources;
import app.recover.core.AppResources.ColorRes;
import app.recover.core.AppResources.Drawable;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;
import app.storage.media.DateFormatUtil;
import app.picker.filter.FileRecoverer;
import app.picker.filter.RecoverResultNotifier;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 视频预览界面 - VideoView 实现
 */
public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys written by createBundle and read back by getBundleData.
     */
    public static final String KEY_PATH = "key_for_path";
    public static final String KEY_TYPE = "key_for_type";

    // 传递的视频路径
    public String filePath;
    // 传递的操作类型，0是恢复，其他为导出
    public int fileType = 1;

    // UI 控件
    public TextView scheduleText;
    /**
     * Shows the total duration, set once the player is prepared.
     */
    public TextView totalTimeText;
    public TextView dimensText, sizeText, recoverButton, titleView, hitText, deleteText;
    public ImageView backButton, playView;
    public LinearLayout hitLayout, watermarkLayout;
    public RelativeLayout navBar;

    // 视频播放器
    public VideoView videoView;
    public SeekBar progressBar;

    // 进度监听
    public Disposable progressDisposable;

    // 弹窗相关
    public BaseDialog deleteDialog;
    /**
     * Created on first use and reused; its listener and content are set again on each showVipGuide
     * call.
     */
    public OpenVipDialog openVipDialog;
    public VipGuideDialog vipGuideDialog;
    /**
     * Verb inserted into the button, the hint, the confirm text and the success message; it is
     * replaced with the recover wording when the type is 0.
     */
    public String actionName = "导出";
    /**
     * Source tag passed to the VIP dialog and to the VIP URL; reset to the export tag on the
     * export button and to the delete tag on the delete action.
     */
    public String dialogSource = "引导弹框_视频预览详情_导出";
    public BaseDialog confirmDialog;

    // ---------------------------------------------------- 视频播放核心 ----------------------------------------------------
    private void setupVideo() {
        // Views and listeners are bound before the path is set, and even when the file is missing;
        // in that case nothing plays and the timer never starts.
        initView();
        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
        FileProvider.getUriForFile(this, AppUtils.getApplication().getPackageName() + ".fileprovider", videoFile);
        videoView.setVideoPath(filePath);

        // Playback begins once the player is prepared; the prepared listener then sizes the view
        // and starts the timer.
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        videoView.start();
        // Stops the progress timer before the activity leaves.
        cancelProgressTimer();
        super.onBackPressed();
    }

    // ---------------------------------------------------- 进度跟踪 ----------------------------------------------------
    private void trackProgress(VideoView videoView) {
        // Ticks every 100 ms on the io scheduler and are delivered on the main thread so the views
        // can be updated. Ticks at position 0 are skipped, and an error is only printed, which
        // ends the subscription.
        int mInterval = 100; // ms
        progressDisposable = io.reactivex.Observable.interval(mInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (videoView != null && videoView.getCurrentPosition() != 0) {
                        scheduleText.setText(TimeFormatUtils.formatMillisAsHms(videoView.getCurrentPosition()));
                        // The bar's max is the duration in milliseconds, so progress is set
                        // directly from the position in milliseconds.
                        progressBar.setProgress(videoView.getCurrentPosition());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Can be called any number of times; it disposes only a live subscription and leaves the field
     * set.
     */
    private void cancelProgressTimer() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    // 初始化
    private void initView() {
        videoView = findViewById(AppResources.IdRes.videoview);
        titleView = findViewById(IdRes.tv_navigation_bar_center);
        recoverButton = findViewById(IdRes.tv_recover);
        hitText = findViewById(IdRes.tv_hit);
        hitLayout = findViewById(IdRes.ll_hit);
        watermarkLayout = findViewById(IdRes.ll_shuiyin_root);
        backButton = findViewById(IdRes.iv_navigation_bar_left);
        playView = findViewById(IdRes.iv_play);
        deleteText = findViewById(IdRes.tv_delete);
        navBar = findViewById(IdRes.rl_navigation_bar);
        progressBar = findViewById(IdRes.seekbar_schedule);
        scheduleText = findViewById(IdRes.tv_schedule);
        totalTimeText = findViewById(IdRes.tv_total_time);
        // Built from actionName, so it depends on getBundleData having run first.
        recoverButton.setText("立即" + actionName);

        hitText.setText("视频" + actionName + "后自动去除水印");
        // The watermark and hint rows are hidden when VIP is disabled or when checkIsGoh is true,
        // and shown otherwise.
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
        dimensText = findViewById(IdRes.tv_video_dimens);
        sizeText = findViewById(IdRes.tv_video_size);
        titleView.setText("视频预览");
        titleView.setTextColor(getResources().getColor(ColorRes.white));
        navBar.setBackgroundResource(ColorRes.black);
        backButton.setImageResource(Drawable.navback);
        String timeString1 = DateFormatUtil.formatDate(new File(filePath).lastModified());
        sizeText.setText("创建时间：" + timeString1);
        dimensText.setText("文件大小：" + ConvertUtils.byte2FitMemorySize(new File(filePath).length(), 2));

        findViewById(IdRes.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(IdRes.tv_recover).setOnClickListener(this);
        findViewById(IdRes.iv_close).setOnClickListener(this);
        // For three specific application package names the delete action is hidden.
        if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.appone") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.apptwo") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.appthree")) {
            deleteText.setVisibility(View.GONE);
        }
        // On completion the icon reverts to play, the timer stops, and the bar and label reset to
        // zero.
        videoView.setOnCompletionListener(mp -> {
            playView.setImageResource(Drawable.ic_video_paly);
            cancelProgressTimer();
            progressBar.setProgress(0);
            scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(0));
        });
        // Returning true marks the error as handled, so VideoView shows no default error dialog;
        // only the icon is reset.
        videoView.setOnErrorListener((mp, what, extra) -> {
            playView.setImageResource(Drawable.ic_video_paly);
            return true;
        });

        videoView.setOnPreparedListener(mp -> {
            try {
                // 控件高度 = 控件宽度 * 视频原高度 / 视频原宽度
                int textureHeight = videoView.getWidth() * mp.getVideoHeight() / mp.getVideoWidth();

                // 获取控件的LayoutParams
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = videoView.getWidth();
                layoutParams.height = textureHeight;
                videoView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets the bar's range to the duration in milliseconds, matching the positions the
            // timer writes.
            progressBar.setMax(mp.getDuration());
            totalTimeText.setText(TimeFormatUtils.formatMillisAsHms(mp.getDuration()));
            // Cancels any existing timer so a second prepare does not leave two timers running.
            cancelProgressTimer();
            trackProgress(videoView);
        });
        // Info events refresh the label in the auto format and move the bar; returning false
        // leaves the player's default handling in place.
        videoView.setOnInfoListener((mp, what, extra) -> {
            scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(videoView.getCurrentPosition()));
            progressBar.setProgress(videoView.getCurrentPosition());
            return false;
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, not on every progress change.
                videoView.seekTo(seekBar.getProgress());
            }
        });
        playView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Toggles playback. Pausing leaves the timer running, and its ticks repeat the
                // same position; resuming restarts the timer.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playView.setImageResource(Drawable.ic_video_paly);
                } else {
                    videoView.start();
                    cancelProgressTimer();
                    trackProgress(videoView);
                    playView.setImageResource(Drawable.ic_video_pause);
                }
            }
        });

        deleteText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Marks the delete source before the dialog opens; the export branch resets it.
                dialogSource = "引导弹框_视频预览详情_删除";
                showDeleteDialog();
            }
        });
    }

    // ---------------------------------------------------- 构造 & 生命周期 ----------------------------------------------------
    public static Bundle createBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        return bundle;
    }

    /**
     * The type chooses the wording: 0 means recover, and any other value means export.
     */
    public static Bundle createBundle(String path, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        bundle.putInt(KEY_TYPE, type);
        return bundle;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString(KEY_PATH);
            // Bundle.getInt returns 0 for a missing key, so a bundle from the one-argument
            // createBundle also gives type 0 and the recover wording; the field default of 1
            // applies only when there are no extras.
            fileType = bundle.getInt(KEY_TYPE);
            if (fileType == 0) {
                actionName = "恢复";
            }
        }
    }

    @Override
    public void onPause() {
        // Playback is stopped, not paused, and the timer is cancelled along with it.
        videoView.stopPlayback();
        cancelProgressTimer();
        super.onPause();
    }

    // ---------------------------------------------------- BaseActivity抽象方法实现 ----------------------------------------------------
    @Override
    public void initEventAndData() {
        setupVideo();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(mActivity);
        // Reads the extras here, ahead of the view setup that needs them.
        getBundleData();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_video_preview;
    }

    @Override
    public void inject() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stops playback and the timer before finishing the activity.
        if (id == IdRes.iv_navigation_bar_left) {
            videoView.stopPlayback();
            cancelProgressTimer();
            finish();
        } else if (id == IdRes.tv_recover) {
            dialogSource = "引导弹框_视频预览详情_导出";
            // In check mode, one specific package goes straight to the confirm dialog and skips
            // every other check.
            if (SimplifyUtil.checkMode() && com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.appfour")) {
                showExportDialog();
            } else {
                // With VIP disabled, the export needs no login or quota.
                if (!SchemeUrls.isVipEnabled()) {
                    showExportDialog();
                    return;
                }
                // When not logged in, a configured login URL is opened as a VIEW intent; with no
                // URL nothing happens.
                if (!SimplifyUtil.checkLogin()) {
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                } else if (SimplifyUtil.checkMode() && SimplifyAccountNumUtil.getRecoverFreeNum() > 0) {
                    showExportDialog();
                } else if (SimplifyUtil.checkIsGoh() ? false : true) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() <= 0) {
                        showVipGuide("", 5);
                        return;
                    }
                    showExportDialog();
                } else {
                    showExportDialog();
                }
            }
        } else if (id == IdRes.iv_close) {
            // The close icon hides only the hint row.
            hitLayout.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------- 弹窗 & 会员 ----------------------------------------------------
    private void showVipGuide(String content, int type) {
        // Both dialogs are created once and reused; their listeners are set again on every call,
        // so they always use the current dialogSource.
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(mActivity, dialogSource);
        }
        if (vipGuideDialog == null) {
            vipGuideDialog = new VipGuideDialog(mActivity);
        }
        vipGuideDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onRateFiveStar() {

            }

            @Override
            public void onOpenVip() {
                String openVipUrl = SchemeUrls.vipComboUrl(dialogSource);
                if (TextUtils.isEmpty(openVipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openVipUrl));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {

                // The loading dialog is shown for 5 seconds only when the stored ad-free type is
                // one of the two video values; any other value does nothing.
                String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void cancel() {
            }
        }, type, "recover_video");

        openVipDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String openVipUrl = SchemeUrls.vipComboUrl(dialogSource);
                if (TextUtils.isEmpty(openVipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openVipUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Dismissing the VIP dialog with cancel falls back to the guide dialog.
                vipGuideDialog.show();
            }
        });
        openVipDialog.setContent(content);
        openVipDialog.setSource(dialogSource);
        openVipDialog.show();
    }

    private void showExportDialog() {
        // The text is rebuilt on every call because actionName can differ from the text the dialog
        // was first created with.
        String content = "确认" + actionName + "该视频吗?";
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog(mActivity, content, "取消", "确认");
        }

        confirmDialog.setContent(content);
        confirmDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                // The dialog is dismissed before the recovery starts.
                recoverFile();
            }
        });
        confirmDialog.show();
    }

    private void recoverFile() {
        // Only a success callback has any effect; on failure nothing is shown. In check mode a
        // success also records one use of the free count.
        FileRecoverer.recoverFile(this, new File(filePath), success -> {
            if (success) {
                if (SimplifyUtil.checkMode()) {
                    SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                }
                String hitInfo = actionName + "成功";
                RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, hitInfo, "recover_success_recover", 1, null);
            }
        });
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            // Created once; the content and listener are set again on each show.
            deleteDialog = new BaseDialog(mActivity, "确认删除该张视频吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张视频吗?");
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                deleteFile();
            }
        });
        deleteDialog.show();
    }

    private void deleteFile() {
        // If the delete fails, the screen stays open and no event is sent.
        if (!FileUtils.delete(filePath)) {
            return;
        }
        FileSelectBean scanInfo = new FileSelectBean();
        scanInfo.setFile(new File(filePath));
        scanInfo.setSelected(true);
        // The posted bean carries the deleted path and is marked selected; the activity finishes
        // after posting.
        EventBus.getInstance().post(new FileDelEvent(scanInfo));
        finish();
    }
}
