/*
 * Shows a dialog that plays one local audio file and tracks its progress. playAudio fills the
 * labels, then resets the shared MediaPlayer or creates one. It points the player at either a
 * DocumentFile URI or a file descriptor and prepares it asynchronously. Once the player is
 * prepared, playback starts and a 500 ms RxJava interval copies the current position into the seek
 * bar and time label on the main thread. The play button pauses or resumes that same player, and
 * the seek bar seeks it. Any dismissal calls stop(), which disposes the timer and releases the
 * player, so the next playAudio builds a new one.
 */
package app.recover.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.recover.core.R;

import app.base.util.StorageUtil;
import app.util.TimeFormatUtils;
import app.picker.filter.AudioUriHelper;

import app.ui.widget.ClickListener;

import app.util.ToastUtil;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.disposables.Disposable;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPreviewDialog {
    public AlertDialog dialog;
    public Context context;
    /**
     * Null until the first playAudio and again after stop(). Every handler checks for null before
     * using it.
     */
    public MediaPlayer mediaPlayer;
    public TextView nameText;
    public TextView infoText;
    public ImageView playButton;
    public SeekBar progressBar;
    public TextView scheduleText;
    public TextView totalTimeText;
    /**
     * The current progress poller. Each startProgressTimer call replaces it, and cancelTimer
     * disposes it.
     */
    public Disposable timerSubscription;

    public AudioPreviewDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.dia_audition, null);
        nameText = view.findViewById(R.id.tv_audio_name);
        infoText = view.findViewById(R.id.tv_audio_info);
        playButton = view.findViewById(R.id.iv_btn_play);
        progressBar = view.findViewById(R.id.seekbar_schedule);
        scheduleText = view.findViewById(R.id.tv_schedule);
        ImageView cancel = view.findViewById(R.id.iv_cancel);
        totalTimeText = view.findViewById(R.id.tv_total_time);

        cancel.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Dismissing also fires the dismiss listener, which calls stop(). stop() returns
                // early once the player is released, so the second call does nothing.
                dialog.dismiss();
                stop();
            }
        });
        playButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // After stop() the field is null, so taps between release and the next playAudio
                // are ignored.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.mipmap.dialog_play);
                        mediaPlayer.pause();
                        // The poller is disposed while paused and a new one is started on resume,
                        // so the time label stops moving during a pause.
                        cancelTimer();
                    } else {
                        playButton.setImageResource(R.mipmap.dialog_pause);
                        mediaPlayer.start();
                        startProgressTimer(mediaPlayer);
                    }
                }

            }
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
                //根据拖动的进度改变音乐播放进度
                seekTo(seekBar.getProgress(), mediaPlayer);
            }
        });

        //设置
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Any dismissal, including back or outside touch, goes through stop(). A paused or
        // finished player is released there as well.
        dialog.setOnDismissListener(dialog -> {
            stop();
        });
    }

    /**
     * 播放音频
     *
     * @param name     文件名
     * @param path     文件路径
     * @param fileSize 大小
     */
    public void playAudio(String name, String path, String fileSize) {
        nameText.setText(name);
        // The pause icon is shown up front because playback starts by itself once preparation
        // finishes.
        playButton.setImageResource(R.mipmap.dialog_pause);
        progressBar.setProgress(0);
        // The label shows the uppercased value from FileUtils.getFileExtension(path).
        infoText.setText("格式：" + FileUtils.getFileExtension(path).toUpperCase());
        scheduleText.setText("");
        // The player is reused across calls until stop() releases it. The reset() below returns it
        // to the idle state so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            //指定播放什么类型的音乐
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        //播放完毕回调
        mediaPlayer.setOnCompletionListener(mp -> {
            playButton.setImageResource(R.mipmap.dialog_play);
            progressBar.setProgress(0);
            scheduleText.setText("00:00");
            cancelTimer();
        });
        try {
            mediaPlayer.reset();
            // Under scoped storage, paths inside Android/data are opened through a DocumentFile
            // URI from AudioUriHelper. All other paths are opened directly as a file descriptor.
            if (StorageUtil.isScopedStorage() && path.contains("Android/data")) {
                DocumentFile audioMessage = AudioUriHelper.getAudioMessage(this.context, path);
                mediaPlayer.setDataSource(context, audioMessage.getUri());
            } else {
                FileInputStream fis = new FileInputStream(new File(path));
                //加载多媒体文件
                mediaPlayer.setDataSource(fis.getFD());
            }
            // Preparation runs in the background. The dialog is shown below before it completes,
            // and the prepared callback then sets the bar range and starts playback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                //设置播放进度条的最大进度为歌曲的总时长
                //获取歌曲总时长并显示在界面上
                totalTimeText.setText(TimeFormatUtils.formatMillisAsAuto(mp.getDuration()));
                // The max is the duration in milliseconds, which matches the positions the timer
                // writes and the values seekTo receives.
                progressBar.setMax(mp.getDuration());
                progressBar.setProgress(0);
                // Any poller left from an earlier track is disposed before a new one starts, so
                // two never write to the views.
                cancelTimer();
                mp.start();
                startProgressTimer(mp);
            });
        } catch (IOException e) {
            ToastUtil.show("播放文件异常");
            return;
        }
        dialog.show();
    }

    private void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    /**
     * 开始进度条计时任务
     */
    private void startProgressTimer(MediaPlayer player) {
        // Ticks are produced on the io scheduler and delivered on the main thread so the views can
        // be touched. The error handler is empty, so an error just ends the updates.
        timerSubscription = io.reactivex.Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // The poller reads the player captured when it started, not the field.
                    if (player != null) {
                        //每隔500毫秒对进度条和歌曲播放位置进行刷新
                        scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(player.getCurrentPosition()));
                        progressBar.setProgress(player.getCurrentPosition());
                    }
                }, throwable -> {

                });

    }


    /**
     * 停止播放
     */
    public void stop() {
        // Any existing player is released and nulled. Only an actively playing one is stopped
        // first.
        if (mediaPlayer == null) {
            return;
        } else {
            // The timer is disposed before release so that no later tick calls getCurrentPosition
            // on a released player.
            cancelTimer();
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 拖动进度条改变音乐播放位置
     */
    public void seekTo(int progress, MediaPlayer mediaPlayer) {
        // The player is passed in rather than read from the field. A null one, as after stop(),
        // makes the drag a no-op.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

}
