/*
 * Plays one audio file whose path arrives in the launching intent's extras, showing its name,
 * size, elapsed and total time, and lets the user seek, pause, rename, share or go back home.
 * prepareAudio starts playback at once. For an existing .amr file it also converts the file to MP3
 * on a worker thread and restarts playback on the result. A single MediaPlayer is reused for every
 * source, and a 500 ms RxJava interval moves the seek bar while audio plays. audioPath and
 * convertedPath are shared by play, rename and export, and a rename moves convertedPath along only
 * while the two still match.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.weicheng.amrconvert.AmrConvertUtils;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.dialog.InputDialog;
import app.ui.dialog.OpenVipDialog;
import app.util.CodecUtils;
import app.util.TimeFormatUtils;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources.IconRes;
import app.recover.core.AppResources.IdRes;
import app.recover.core.AppResources.LayoutRes;
import app.privotra.popup.RecoverSuccessDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 语音预览页面
 */
public class AudioPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key under which buildArguments stores the file path and getBundleData reads it back.
     */
    public static final String KEY_PATH = "key_for_path";

    public ImageView ivNavBarLeft;
    public TextView tvNavBarLeftClose;
    public TextView tvNavBarCenter;
    public TextView tvNavBarRight;
    public RelativeLayout rlNavBar;
    public TextView tvSize;
    public TextView tvName;
    public ImageView ivPlay;
    public TextView tvSchedule;
    public SeekBar seekbarSchedule;
    public TextView tvTotalTime;
    public TextView tvRecover;
    public OpenVipDialog guideDialog;

    /**
     * Path of the file as opened or as last renamed. The name and size labels, the rename dialog
     * and the share event read it, and it stays on the original file when an MP3 copy is made.
     */
    public String audioPath = "";
    /**
     * Starts as a copy of audioPath, follows it through a rename, and is replaced after an AMR file converts; play-button
     * restarts and export both read this path.
     */
    public String convertedPath = "";
    public String printLabel = "打印";

    /**
     * One player reused for every source: playAudio creates it once and resets it before each new
     * data source, and onDestroy releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Handle of the 500 ms progress ticker; stopProgressUpdate disposes it when playback pauses,
     * completes or is prepared again.
     */
    public Disposable progressSubscription = null;

    public InputDialog renameDialog;
    public RecoverSuccessDialog tipDialog;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_audio_preview;
    }

    @Override
    public void initEventAndData() {
        prepareAudio();
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // bindViews fills the name and size labels from audioPath, so the path has to be read from
        // the extras first.
        getBundleData();
        bindViews();
        tvNavBarCenter.setText("语音详情");
    }

    @Override
    public void inject() {
        // Keeps any presenter already set and only falls back to a plain BasePresenter when none
        // exists.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }


    private void prepareAudio() {
        String logMsg = "path" + audioPath;

        // A missing file or a non-.amr file skips conversion, and the given path starts playing
        // right away either way. A successful conversion later calls playAudio again with the MP3,
        // whose reset replaces the first source.
        if (FileUtils.isFileExists(audioPath)) {
            if (audioPath.endsWith(".amr")) {
                convertAmrToMp3();
            }
        }
        playAudio(audioPath);
    }

    private void convertAmrToMp3() {
        new Thread(() -> {
                File audioFile = new File(audioPath);
                // Output goes to a convertmp3 folder under external storage with the .amr suffix
                // swapped, e.g. /x/voice.amr becomes <storage>/convertmp3/voice.mp3.
                String dirPaht = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "convertmp3";
                File dirPaht_file = new File(dirPaht);
                if (!dirPaht_file.exists()) dirPaht_file.mkdirs();

                String mp3Path = dirPaht + File.separator + audioFile.getName().replace(".amr", ".mp3");
                System.currentTimeMillis();
                boolean converted = false;
                if (audioFile.exists() || audioFile.length() > 0) {
                    System.currentTimeMillis();
                    converted = AmrConvertUtils.convertToMp3(this, audioPath, mp3Path);
                    System.currentTimeMillis();
                }

                // On failure convertedPath keeps the original path, so the play button and export
                // go on using the .amr file.
                if (converted) {
                    convertedPath = mp3Path;
                    playAudio(convertedPath);
                }
                System.currentTimeMillis();

        })
                .start();
    }

    private void bindViews() {
        ivNavBarLeft = findViewById(IdRes.iv_navigation_bar_left);
        tvNavBarLeftClose = findViewById(IdRes.tv_navigation_bar_left_close);
        tvNavBarCenter = findViewById(IdRes.tv_navigation_bar_center);
        tvNavBarRight = findViewById(IdRes.tv_navigation_bar_right);
        rlNavBar = findViewById(IdRes.rl_navigation_bar);
        tvSize = findViewById(IdRes.tv_size);
        tvName = findViewById(IdRes.tv_name);
        ivPlay = findViewById(IdRes.iv_play);
        tvSchedule = findViewById(IdRes.tv_schedule);
        seekbarSchedule = findViewById(IdRes.seekbar_schedule);
        tvTotalTime = findViewById(IdRes.tv_total_time);
        tvRecover = findViewById(IdRes.tv_recover);

        ivNavBarLeft.setOnClickListener(this);
        findViewById(IdRes.iv_edit_name).setOnClickListener(this);
        findViewById(IdRes.tv_back_home).setOnClickListener(this);
        // Only releasing the thumb seeks; progress events while dragging are ignored. Progress is
        // in milliseconds because the prepared listener sets the maximum to the duration.
        seekbarSchedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //控制音频文件的播放时间
                seekPlayer(seekBar.getProgress(), mediaPlayer);
            }
        });

        tvName.setText( FileUtils.getFileName(audioPath));
        ivPlay.setOnClickListener(this);
        try {
            // The file length is shown in a fitted unit; any failure is printed and leaves the
            // size label as the layout set it.
            tvSize.setText("文件大小：" + ConvertUtils.byte2FitMemorySize(FileUtils.getFileLength(audioPath)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvRecover.setOnClickListener(this);
    }

    /**
     * Sets the pause icon and a zeroed bar on the UI thread, makes sure the shared player exists,
     * then resets it onto the given file and prepares it asynchronously. The prepared callback
     * sets the total time and starts playback and the ticker; an IOException while opening the
     * file only shows a toast.
     */
    public void playAudio(String path) {
        runOnUiThread(()->{
            ivPlay.setImageResource(IconRes.ic_audio_pause);
            seekbarSchedule.setProgress(0);
        });

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        //一首歌曲播放完毕后的监听
        mediaPlayer.setOnCompletionListener(mp -> {
            stopProgressUpdate();
            //显示结束的图标
            ivPlay.setImageResource(IconRes.ic_audio_play);
            tvSchedule.setText("00:00");
            seekbarSchedule.setProgress(0);
        });
        try {
            // 重置
            mediaPlayer.reset();
            // 通过资源文件描述符去获取音频文件
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            FileDescriptor fd = fileInputStream.getFD();
            mediaPlayer.setDataSource(fd);

            // 准备
            mediaPlayer.prepareAsync();

            // 监听，当准备工作完成后才调用该方法
            mediaPlayer.setOnPreparedListener(mp -> {
                //音频文件的长度获取
                seekbarSchedule.setMax(mp.getDuration());
                int max = mp.getDuration();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");//格式化时间
                tvTotalTime.setText(simpleDateFormat.format(new Date(max)));

                seekbarSchedule.setProgress(0);
                //取消定时任务
                stopProgressUpdate();
                // 开始播放
                mp.start();

                startProgressUpdate(mp);//开启定时任务
            });
        } catch (IOException e) {
            ToastUtils.showLong("播放文件异常");
        }
    }

    private void stopProgressUpdate() {
        if(progressSubscription != null && !progressSubscription.isDisposed()) {
           progressSubscription.dispose();
        }
    }

    /**
     * Every 500 ms, on the main thread, copies the player's current position into the elapsed
     * label and the seek bar. Errors are ignored.
     */
    private void startProgressUpdate(MediaPlayer mediaPlayer) {
        progressSubscription = io.reactivex.Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                            if (mediaPlayer != null) {
                                //更新进度条
                                tvSchedule.setText(TimeFormatUtils.formatMillisAsAuto(mediaPlayer.getCurrentPosition()));
                                seekbarSchedule.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        },
                        error -> {

                        }
                );
    }

    /**
     * position is in milliseconds, matching the seek bar range set in playAudio.
     */
    public void seekPlayer(int position, MediaPlayer mediaPlayer) {
        //跳到指定的时间开始播放
        mediaPlayer.seekTo(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == IdRes.iv_navigation_bar_left) {
            finish();

        } else if (id == IdRes.iv_play) {
            // With no player, playback is built from convertedPath. Otherwise the button toggles
            // between pause and resume and stops or restarts the ticker to match.
            if (mediaPlayer == null) {
                playAudio(convertedPath);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                ivPlay.setImageResource(IconRes.ic_audio_play);

                stopProgressUpdate();
            } else {
                mediaPlayer.start();
                ivPlay.setImageResource(IconRes.ic_audio_pause);

                startProgressUpdate(mediaPlayer);
            }

        } else if (id == IdRes.tv_recover) {
            // The share event carries audioPath, the file as opened or renamed, rather than
            // convertedPath.
            EventBus.getInstance().post(new ShareFileEvent(this, audioPath));

        } else if (id == IdRes.iv_edit_name) {
            showRenameDialog();

        }else if(id == IdRes.tv_back_home){
            SchemeUrls.openMainTab(this,0);
            finish();
        }
    }

    /**
     * Export gate, checked in order: with the VIP feature switched off, export goes ahead. A
     * logged-out user is sent to the login URL if one exists. In check mode a remaining free count
     * allows export. Otherwise checkIsGoh decides between the guide dialog (false) and export
     * (true).
     */
    private void checkAndExport() {
        if (!SchemeUrls.isVipEnabled()) {
            exportFile();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String url = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return;
        }
        int freeNum = SimplifyAccountNumUtil.getRecoverFreeNum();
        if (SimplifyUtil.checkMode() && freeNum > 0) {
            exportFile();
            return;
        }
        if (!SimplifyUtil.checkIsGoh()) {
            showGuideDialog();
        } else {
            exportFile();
        }
    }

    private void exportFile() {
        File srcFile = new File(convertedPath);
        //导出,将对应的文件复制到新的地址中
        String aimPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "导出文件" + File.separator + srcFile.getName();
        boolean result = FileUtils.copy(convertedPath, aimPath);
        if (result) {
            showExportTip("成功导出音频文件");
            // In check mode each successful export records one use of the free count that
            // checkAndExport requires to be above zero.
            if (SimplifyUtil.checkMode()) {
                //记录一次导出
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        } else {
            ToastUtil.show("导出失败");
        }
    }

    /**
     * 显示导出成功提示
     */
    private void showExportTip(String content) {
        if (tipDialog == null) {
            tipDialog = new RecoverSuccessDialog(this);
        }
        tipDialog.setContent(content);
        tipDialog.setHitText("您也可在文件管理器【手机存储/导出文件】目录中查看。");
        tipDialog.show();
    }

    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(this, "引导弹窗_聊天记录_语音导出");
        }
        // The listener is set again on every show. Opening VIP dismisses the dialog first and
        // launches the combo URL only when it is not empty.
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                guideDialog.dismiss();
                String url = SchemeUrls.vipComboUrl( "引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.setSource("");
        guideDialog.show();
    }

    public static Bundle buildArguments(String path) {
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        return args;
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both paths stay empty strings; when a path is read, both fields start
        // equal, which the rename logic compares against.
        if (bundle != null) {
            audioPath = bundle.getString(KEY_PATH);
            convertedPath = audioPath;
        }
    }

    private void showRenameDialog() {
        if (renameDialog == null) {
            // Built once; the prefilled text and the listener are refreshed each time the dialog
            // opens.
            renameDialog = new InputDialog(this, "提示", null, null);
        }
        renameDialog.getInputEditText().setText(CodecUtils.formatFileName(FileUtils.getFileName(audioPath)));
        renameDialog.setOnDialogClickListener(new InputDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                renameDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Blank input keeps the dialog open with a toast; otherwise the dialog closes
                // before the rename runs.
                String str = renameDialog.getInputEditText().getTextTrimmed();
                if (TextUtils.isEmpty(str)) {
                    showToast("输入文件名不能为空！");
                    return;
                }
                renameDialog.dismiss();
                // The new name always gets an .mp3 suffix, whatever the current extension.
                String title = str + ".mp3";
                //重命名
                if (!FileUtils.rename(audioPath, title)) {
                    showToast("重命名失败");
                    return;
                }
                String oldName = FileUtils.getFileName(audioPath);
                String oldPath = audioPath;

                // Swaps the old name for the new one in the path string, e.g. /a/voice.amr renamed
                // to clip gives /a/clip.mp3.
                audioPath = audioPath.replace(oldName, title);
                // convertedPath follows the rename only while it still pointed at this file; after
                // an AMR conversion it keeps the MP3 path.
                if (oldPath.equals(convertedPath)) {
                    convertedPath = audioPath;
                }
                tvName.setText(FileUtils.getFileName(audioPath));
            }
        });
        renameDialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses playback and shows the play icon; the next tap on play resumes
        // from the same position.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            ivPlay.setImageResource(IconRes.ic_audio_play);
        }
    }
}
