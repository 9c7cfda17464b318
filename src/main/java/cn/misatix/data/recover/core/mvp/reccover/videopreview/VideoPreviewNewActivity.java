/*
 * Previews one video file whose path, mode and free flag come from the launching Intent's extras.
 * It plays the file in a VideoView and offers share, export or recover, delete and file-info
 * actions. initToolbar must run before initEventAndData: the first reads the extras and the second
 * calls playVideo and initViews, which dereference path and use actionWord. Share and export
 * clicks pass through gates (VIP switch, login, free flag, checkIsGoh) that open a confirmation, a
 * login or purchase URL, or the VIP dialogs; confirmed actions go to the presenter. A 100 ms
 * RxJava poll keeps the seek bar and time label in step with playback, and its one Disposable is
 * shared by the play, prepared, completion and exit paths.
 */
package cn.misatix.data.recover.core.mvp.reccover.videopreview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import app.base.manager.EventBus;
import app.feedback.FeedbackDialog;
import common.module.recover.feature.recovery.R;
import app.storage.media.DateFormatUtil;
import app.storage.media.FileOpenUtil;
import app.preview.presenter.PreviewActionContract;
import app.preview.presenter.PreviewActionPresenterImpl;
import app.ui.filter.popup.PreviewPopup;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.RecoverResultNotifier;
import app.base.AppUtils;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.PraiseDialog;
import app.ui.dialog.VipGuideDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.TimeFormatUtils;
import app.scheme.nav.SchemeUrls;
import app.ui.widget.ClickListener;

import com.blankj.utilcode.util.ConvertUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 视频预览页
 */
public class VideoPreviewNewActivity extends BaseActivity<PreviewActionPresenterImpl> implements PreviewActionContract.PreviewActionView, View.OnClickListener {
    /**
     * Extra keys read by getBundleData and written by buildArguments; launching through
     * buildArguments keeps the keys and value types matched.
     */
    public static final String KEY_FOR_PATH = "key_for_path";
    public static final String KEY_FOR_TYPE = "key_for_type";
    public static final String KEY_IS_FREE = "key_is_free";


    private VideoView videoView;
    private String path;
    private TextView titleView;
    private TextView recoverTextView;
    private TextView hitTextView;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView playImage;
    private TextView scheduleText;
    private TextView totalTimeText;
    private TextView pathText;

    private LinearLayout recoverLayout;
    private LinearLayout deleteLayout;
    private LinearLayout hitLayout;

    private SeekBar seekBar;
    private RelativeLayout navBar;

    /**
     * Only the value 0 changes behaviour, by switching actionWord to the recover wording in
     * getBundleData; any other value keeps the export wording.
     */
    private int type = 1;// 0=恢复，1=导出

    /**
     * Spliced into the button label, the watermark hint, the confirmation text and the success
     * message, so it must hold its final value before initViews runs.
     */
    private String actionWord = "导出";
    /**
     * Overwritten by the share, delete and export clicks before the VIP dialogs are shown, then
     * passed to OpenVipDialog and vipComboUrl so the purchase flow is tagged with the action that
     * led to it.
     */
    public String eventName = "引导弹框_视频预览详情_导出";
    private BaseDialog deleteDialog;
    private BaseDialog exportDialog;
    private OpenVipDialog recoverDialog;
    private PreviewPopup infoDialog;
    private LinearLayout watermarkLayout;
    private boolean isFree;
    /**
     * The current progress poll; subscribeProgress replaces it and cancelProgress disposes it, so
     * at most one poll should be live at a time.
     */
    private io.reactivex.disposables.Disposable disposable;
    private VipGuideDialog vipDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_new_preview;
    }

    @Override
    public void initEventAndData() {
        playVideo();
    }

    @Override
    public void initToolbar() {
        // Reading the extras here fills path and actionWord before initEventAndData starts
        // playback.
        StatusBarUtil.setTranslucent(mActivity);
        getBundleData();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PreviewActionPresenterImpl();
        }
    }

    @Override
    public void showShareFile(String pash) {
        // Example: with type 0 the message reads 成功恢复该视频, otherwise 成功导出该视频; ratingDialog, built
        // in initViews, is handed over with it.
        String recResult = "成功" + actionWord + "该视频";
        RecoverResultNotifier.getInstance().showRecoverResult(mActivity, 2, recResult, "recover_success_recover", 1, ratingDialog);
    }

    @Override
    public void dismissPage() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void notifyDeleted() {
        // The preview closes because the file it showed was reported deleted.
        finish();
    }

    /**
     * Views and listeners are wired first so the prepared and completion callbacks exist before
     * playback starts.
     */
    private void playVideo() {
        initViews();
        // Under scoped storage, paths inside Android/data are opened through a DocumentFile Uri
        // rather than a plain path; path must be non-null here or contains throws.
        if (FileOpenUtil.isScopedStorage() && path.contains("Android/data")) {
            androidx.documentfile.provider.DocumentFile fileUri = AudioUriHelper.getDocumentFile(this, path);
            videoView.setVideoURI(fileUri.getUri());
            videoView.start();
        } else {
            File file = new File(path);
            // A missing file is skipped silently, leaving the player empty.
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(this, AppUtils.getApplication().getPackageName() + ".fileprovider", file);
                videoView.setVideoPath(path);
                videoView.start();
            }
        }

    }

    private void initViews() {
        videoView = findViewById(R.id.videoview);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        recoverTextView = findViewById(R.id.tv_recover);
        recoverLayout = findViewById(R.id.ll_recover);
        hitTextView = findViewById(R.id.tv_hit);
        hitLayout = findViewById(R.id.ll_hit);
        watermarkLayout = findViewById(R.id.ll_shuiyin_root);
        leftImage = findViewById(R.id.iv_navigation_bar_left);
        rightImage = findViewById(R.id.iv_navigation_bar_right);
        playImage = findViewById(R.id.iv_play);
        deleteLayout = findViewById(R.id.ll_delete);
        navBar = findViewById(R.id.rl_navigation_bar);
        seekBar = findViewById(R.id.seekbar_schedule);
        scheduleText = findViewById(R.id.tv_schedule);
        totalTimeText = findViewById(R.id.tv_total_time);
        pathText = findViewById(R.id.tv_path);

        recoverLayout.setOnClickListener(this);

        // Example: in recover mode the button reads 立即恢复 and the hint 视频恢复后自动去除水印.
        recoverTextView.setText("立即" + actionWord);
        hitTextView.setText("视频" + actionWord + "后自动去除水印");

        // Watermark banner and hint show only when the VIP feature is on and checkIsGoh() is
        // false; in every other case both are hidden.
        if (!SchemeUrls.isVipEnabled()) {
            watermarkLayout.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                watermarkLayout.setVisibility(View.GONE);
                hitLayout.setVisibility(View.GONE);
            } else {
                watermarkLayout.setVisibility(View.VISIBLE);
                hitLayout.setVisibility(View.VISIBLE);
            }
        }
        titleView.setText("视频预览");
        titleView.setTextColor(getResources().getColor(R.color.white));
        navBar.setBackgroundResource(R.color.black);
        leftImage.setImageResource(R.drawable.navback);

        // Date and size are read once here; File.lastModified and File.length return 0 for a
        // missing file, so the popup then shows values derived from 0.
        String date = DateFormatUtil.format(new File(path).lastModified());

        infoDialog = new PreviewPopup(this, path, "创建时间：" + date,
                "文件大小：" + ConvertUtils.byte2FitMemorySize(new File(path).length(), 2));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // The same popup instance is toggled: the first tap drops it below the icon and the next
        // tap dismisses it.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoDialog != null) {
                    if (!infoDialog.isShowing()) {
                        infoDialog.showAsDropDown(rightImage);
                    } else {
                        infoDialog.dismiss();
                    }
                }
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any gate so a VIP dialog opened from here is tagged with the share
                // action.
                eventName = "引导弹框_视频预览详情_分享";
                ZldMobclickAgent.onEvent(VideoPreviewNewActivity.this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "预览页",
                        "Um_Key_Type", "视频");
                // 没走VIP，直接分享
                if (!SchemeUrls.isVipEnabled()) {
                    EventBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, path));
                    return;
                }
                if (SimplifyUtil.checkMode()) {
                    EventBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, path));
                    return;
                }
                // 判断是否登录
                if (!SimplifyUtil.checkLogin()) {
                    // The login page opens as an ACTION_VIEW Intent; an empty URL ends the click
                    // with no feedback.
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(loginUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    // 不是免费用户
                    if (!isFree) {
                        // 没开通VIP
                        if (!SimplifyUtil.checkIsGoh()) {
                            showRecoverDialog("", 0);
                        } else {
                            // 已开通VIP
                            EventBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, path));
                        }
                    } else {
                        EventBus.getInstance().post(new ShareFileEvent(VideoPreviewNewActivity.this, path));
                    }
                }

            }
        });

        // 评分回调
        ratingDialog = new PraiseDialog(this);
        // feedbackDialog and hintDialog are assigned below this line; the listener reads them only
        // when the user rates, by which time both exist.
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float f) {
                // Rating bands: exactly 0 shows a toast and keeps the dialog open, (0, 4] opens
                // the feedback dialog, above 4 opens the app-store prompt. Example: 4.0 goes to
                // feedback, 4.5 to the store prompt.
                if (f == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (f <= 4 && f > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    hintDialog.show();
                }
            }

            @Override
            public void cancel() {
                // 跳过
            }
        });

        hintDialog = new GoAppStoreDialog(this);
        hintDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                AppHelper.openAppStore(mActivity);
            }

            @Override
            public void cancel() {

            }
        });

        // 反馈
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Empty feedback keeps the dialog open with a toast; otherwise it is dismissed and the
        // presenter gets the contact first, then the content.
        feedbackDialog.setOnDialogClickListener((content, contactInformation) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("反馈内容不能为空");
            } else {
                feedbackDialog.dismiss();
                mPresenter.feedBackAdd(contactInformation, content);
            }
        });

        // On completion the poll is stopped and the bar and label reset to 0, so the next start
        // begins from a clean display.
        videoView.setOnCompletionListener(mediaPlayer -> {
            playImage.setImageResource(R.drawable.ic_video_paly);
            cancelProgress();
            seekBar.setProgress(0);
            scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(0));
        });

        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog; only the play icon is reset.
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
            playImage.setImageResource(R.drawable.ic_video_paly);
            return true;
        });

        videoView.setOnPreparedListener(mediaPlayer -> {
            //设置View的宽高
            try {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                // Height is scaled to the current view width to keep the aspect ratio. Example: a
                // 1080-wide view and a 1920x1080 video give 1080*1080/1920 = 607 after integer
                // division. A width of 0 throws ArithmeticException, caught below, and leaves the
                // layout unchanged.
                int Wh = videoView.getWidth() * videoHeight / videoWidth;
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = videoView.getWidth();
                lp.height = Wh;
                videoView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Seek bar units are milliseconds, matching getCurrentPosition and seekTo.
            seekBar.setMax(mediaPlayer.getDuration());
            totalTimeText.setText(TimeFormatUtils.formatMillisAsHms(mediaPlayer.getDuration()));
            // Cancelling before subscribing keeps a second prepared event from leaving two polls
            // running.
            cancelProgress();
            subscribeProgress(videoView);
        });

        // Info events such as buffering changes resync the label and bar between poll ticks.
        videoView.setOnInfoListener((mediaPlayer, i, i1) -> {
            scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(videoView.getCurrentPosition()));
            seekBar.setProgress(videoView.getCurrentPosition());
            return false;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking happens only when the thumb is released; onProgressChanged stays empty so
            // the poll's setProgress calls never trigger seeks.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.seekTo(seekBar.getProgress());
            }
        });

        playImage.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Pausing leaves the poll running, though it only repeats the same position;
                // starting resubscribes it after cancelling the old one.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playImage.setImageResource(R.drawable.ic_video_paly);
                } else {
                    videoView.start();
                    cancelProgress();
                    subscribeProgress(videoView);
                    playImage.setImageResource(R.drawable.ic_video_pause);
                }
            }
        });

        deleteLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The file is deleted only after the confirmation in showDeleteDialog.
                showDeleteDialog();
                eventName = "引导弹框_视频预览详情_删除";
                ZldMobclickAgent.onEvent(VideoPreviewNewActivity.this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "预览页",
                        "Um_Key_Type", "视频");
            }
        });

    }

    private void cancelProgress() {
        // Null before the first subscription, and a second dispose is skipped, so this can be
        // called from any path at any time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            // Playback and the poll stop before finishing so no tick touches the views of a
            // closing page.
            videoView.stopPlayback();
            cancelProgress();
            finish();
        } else if (view.getId() == R.id.iv_navigation_bar_right) {
            videoView.stopPlayback();
            cancelProgress();
            finish();
        } else if (view.getId() == R.id.ll_recover) {
            eventName = "引导弹框_视频预览详情_导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "预览页",
                    "Um_Key_Type", "视频");
            // 判断VIP化是否禁用
            if (!SchemeUrls.isVipEnabled()) {
                showExportDialog();
                return;
            }
            // 判断是否登录
            if (!SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeUrls.loginUrl();
                if (TextUtils.isEmpty(loginUrl)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(loginUrl);
                intent.setData(content_url);
                startActivity(intent);
                return;
            }
            // 免费用户
            if (isFree) {
                showExportDialog();
                return;
            }
            // 已开通VIP
            if (SimplifyUtil.checkIsGoh()) {
                showExportDialog();
                return;
            }
            SimplifyUtil.checkMode();
            int totalRecoverNum = SimplifyAccountNumUtil.getRecoverFreeNum();
            int oneWatchAdFreeRecoverNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            // Example: a count of 1 or more opens the confirmation, while 0 opens the VIP dialog
            // with status 5.
            if (oneWatchAdFreeRecoverNum >= 1) {
                showExportDialog();
            } else {
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    showRecoverDialog("", 5);
                } else {
                    showRecoverDialog("", 5);
                }
            }

        } else if (view.getId() == R.id.iv_close) {
            // Hides only the hint bar; the watermark banner stays as set in initViews.
            hitLayout.setVisibility(View.GONE);
        }
    }

    private void showRecoverDialog(String content, int status) {
        // Both dialogs are built once and reused; their listeners are reinstalled on each call.
        if (recoverDialog == null) {
            recoverDialog = new OpenVipDialog(mActivity, eventName);
        }
        if (vipDialog == null) {
            vipDialog = new VipGuideDialog(mActivity);
        }
        // status is passed to the guide dialog: share passes 0 and export passes 5.
        vipDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeUrls.vipComboUrl(eventName);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(vipComboUrl);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onReadAd() {

            }

            @Override
            public void onRateFiveStar() {
                // 判断是否登录
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(loginUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(mActivity);
                }
            }

            @Override
            public void cancel() {

            }
        }, status, "recover_video");
        recoverDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {

            @Override
            public void onOpenVip() {
                String vipComboUrl = SchemeUrls.vipComboUrl(eventName);
                if (TextUtils.isEmpty(vipComboUrl)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(vipComboUrl);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the purchase dialog leads straight into the guide dialog.
                vipDialog.show();
            }
        });
        // The dialog was built with the eventName current at its creation; setSource refreshes it
        // for this action.
        recoverDialog.setSource(eventName);
        recoverDialog.show();
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(mActivity, "确认删除该视频吗?", "取消", "确认");
        }
        // The content and the listener are reset on every show because the instance is reused.
        deleteDialog.setContent("确认删除该视频吗?");
        deleteDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                // The presenter deletes the file; the page closes only when notifyDeleted arrives.
                mPresenter.deleteFile(path);
            }
        });
        deleteDialog.show();
    }

    private void showExportDialog() {
        // The text is rebuilt on each call and applied with setContent, because the constructor
        // text is used only when the dialog is first created.
        String dialogTip = "确认" + actionWord + "该视频吗?";
        if (exportDialog == null) {
            exportDialog = new BaseDialog(mActivity, dialogTip, "取消", "确认");
        }
        exportDialog.setContent(dialogTip);
        exportDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exportDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exportDialog.dismiss();
                // The path goes to the presenter; the success message comes back through
                // showShareFile.
                mPresenter.shareFile(path);
            }
        });
        exportDialog.show();
    }

    @Override
    public void onPause() {
        // stopPlayback releases the player and the poll stops with it, so no tick runs while the
        // page is hidden.
        videoView.stopPlayback();
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        videoView.start();
        cancelProgress();
        super.onBackPressed();

    }

    /**
     * Without extras, path stays null and the dereferences in playVideo and initViews throw; a
     * missing type key reads as 0 and selects the recover wording.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            path = bundle.getString(KEY_FOR_PATH);
            type = bundle.getInt(KEY_FOR_TYPE);
            isFree = bundle.getBoolean(KEY_IS_FREE, false);
            if (type == 0) {
                actionWord = "恢复";
            }
        }

    }

    /**
     * Builds the extras with the keys and value types that getBundleData reads back.
     */
    public static Bundle buildArguments(String path, int type, boolean isFree) {
        Bundle args = new Bundle();
        args.putString(VideoPreviewNewActivity.KEY_FOR_PATH, path);
        args.putInt(VideoPreviewNewActivity.KEY_FOR_TYPE, type);
        args.putBoolean(KEY_IS_FREE, isFree);
        return args;
    }

    /**
     * Package-private dialogs created in initViews; showShareFile passes ratingDialog on, so it
     * must exist before a result is reported.
     */
    PraiseDialog ratingDialog;
    FeedbackDialog feedbackDialog;
    GoAppStoreDialog hintDialog;

    private void subscribeProgress(VideoView videoView) {
        // Ticks are produced on the io scheduler and delivered on the main thread, where the views
        // are updated.
        disposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // A position of 0 is skipped, so the label keeps its last value until the
                    // player advances; an error is printed and ends the poll.
                    if (videoView != null && videoView.getCurrentPosition() != 0) {
                        scheduleText.setText(TimeFormatUtils.formatMillisAsHms(videoView.getCurrentPosition()));
                        seekBar.setProgress(videoView.getCurrentPosition());
                    }
                }, Throwable::printStackTrace);
    }

}
