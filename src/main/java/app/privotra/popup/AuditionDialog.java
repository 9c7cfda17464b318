/*
 * Plays one audio file inside a dialog that has a play/pause button, a seek bar, and labels for
 * elapsed and total time. The constructor builds the views once. playAudio fills the labels,
 * creates the MediaPlayer if there is none, sets its source and prepares it asynchronously. The
 * prepared callback sizes the seek bar to the duration in milliseconds, starts playback and starts
 * a 500 ms poll that copies the position into the bar and the label. Pausing, completion and
 * stopPlayback stop that poll, and closing or dismissing the dialog releases the player, so the
 * next playAudio builds a fresh one.
 */
package app.privotra.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import app.base.util.StorageUtil;
import app.util.TimeFormatUtils;
import app.util.ToastUtil;
import app.ui.widget.ClickListener;
import app.picker.filter.AudioUriHelper;

import app.data.business.recover.R;

import ext.tools.common.util.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AuditionDialog {

    private Context context;
    private TextView audioNameText; // 音频名称
    private TextView audioInfoText; // 音频格式
    private ImageView playButton; // 播放按钮
    private SeekBar progressBar; // 进度条
    private TextView scheduleText; // 当前播放时间
    private TextView totalTimeText; // 音频时长

    /**
     * Created lazily by playAudio and set to null by stopPlayback, so null means nothing is
     * loaded; the play and seek handlers check for null before using it.
     */
    private MediaPlayer player;
    /**
     * Handle of the running 500 ms progress poll; startTimer overwrites it, and pause, completion
     * and stopPlayback dispose it through stopTimer.
     */
    Disposable disposable;

    AlertDialog dialog;

    public AuditionDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View diaView = LayoutInflater.from(context).inflate(R.layout.dia_audition, null);
        audioNameText = diaView.findViewById(R.id.tv_audio_name);
        audioInfoText = diaView.findViewById(R.id.tv_audio_info);
        playButton = diaView.findViewById(R.id.iv_btn_play);
        progressBar = diaView.findViewById(R.id.seekbar_schedule);
        scheduleText = diaView.findViewById(R.id.tv_schedule);
        ImageView cancelImage = diaView.findViewById(R.id.iv_cancel);
        totalTimeText = diaView.findViewById(R.id.tv_total_time);

        cancelImage.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {

                // stopPlayback can run twice here, once directly and once from the dismiss
                // listener; the second run finds player null and does nothing.
                dialog.dismiss();
                stopPlayback();
            }
        });
        playButton.setOnClickListener(new ClickListener() {
           @Override
           public void onSingleClick(View view) {
               // Toggles on the player's own state: a playing player is paused and its poll
               // stopped, otherwise it is started or resumed and polling restarts. The icon shows
               // the action the next tap will take.
               if (player != null) {
                    if(player.isPlaying()){
                        playButton.setImageResource(R.mipmap.dialog_play);
                        player.pause();
                        stopTimer();
                    } else{
                        playButton.setImageResource(R.mipmap.dialog_pause);
                        player.start();
                        startTimer(player);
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
                // Seeks only when the finger is lifted. The bar's max is the duration in ms, so
                // progress is a position in ms; for example, 45000 seeks to 0:45.
                seekTo(seekBar.getProgress(), player);
            }
        });
        builder.setView(diaView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Also covers back-key and outside-touch dismissal, so the player is released however the
        // dialog closes.
        dialog.setOnDismissListener((dialog) -> {
            stopPlayback();
        });
    }

    public void playAudio(String audioName, String audioPath, String info) {
        audioNameText.setText(audioName);
        playButton.setImageResource(R.mipmap.dialog_pause);
        progressBar.setProgress(0);
        // The path's extension is upper-cased for the format label; for example, song.mp3 shows
        // MP3.
        audioInfoText.setText("格式："+ FileUtils2.getExtension(audioPath).toUpperCase());
        scheduleText.setText("");
        // A player is created only when none exists or the last one was released; an existing
        // player is reused and reset below.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // On completion the bar and the label return to zero and the icon shows play, so the next
        // tap starts again from the beginning.
        player.setOnCompletionListener(mp -> {
            playButton.setImageResource(R.mipmap.dialog_play);
            progressBar.setProgress(0);
            scheduleText.setText("00:00");
            stopTimer();
        });
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            player.reset();
            // When StorageUtil reports that document access is required and the path contains
            // Android/data, the file is opened through a DocumentFile URI; any other path is
            // opened as a file descriptor.
            if (StorageUtil.isDocumentAccessRequired()&&audioPath.contains("Android/data")) {
                DocumentFile audio = AudioUriHelper.getDocumentFile(context, audioPath);
                player.setDataSource(context, audio.getUri());
            } else {
                FileInputStream fis = new FileInputStream(new File(audioPath));
                player.setDataSource(fis.getFD());
            }
            // Preparation runs in the background; playback and the poll start only in the prepared
            // callback.
            player.prepareAsync();
            player.setOnPreparedListener((mp)-> {
                //设置当前时间的总时间
                totalTimeText.setText(TimeFormatUtils.formatMillisAsAuto(mp.getDuration()));
                // Max equals the duration in ms, so the poll can set progress straight from
                // getCurrentPosition; for a 180000 ms file, position 90000 puts the thumb halfway.
                progressBar.setMax(mp.getDuration());
                progressBar.setProgress(0);
                stopTimer();
                mp.start();
                startTimer(mp);
            });
        } catch (IOException e) {
            // An unreadable or missing file shows a toast and returns before dialog.show, so the
            // dialog stays hidden.
            ToastUtil.show("播放文件异常");
            return;
        }
        dialog.show();
    }
    private void stopTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    /**
     * Ticks every 500 ms and updates the views on the main thread. It reads the player passed in,
     * not the field, and stream errors are ignored.
     */
    private void startTimer(MediaPlayer player) {
        disposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((l)->{
                    if (player != null) {
                        scheduleText.setText(TimeFormatUtils.formatMillisAsAuto(player.getCurrentPosition()));
                        progressBar.setProgress(player.getCurrentPosition());
                    }
                }, (err)-> {});
    }
    /**
     * Releases any existing player; only a playing one is stopped first.
     */
    public void stopPlayback() {
        if (player != null) {
            // The poll is stopped first so that no tick reads a released player.
            stopTimer();
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing when player is null, for example after the dialog has closed.
     */
    public void seekTo(int progress, MediaPlayer player) {
        if (player != null ) {
            player.seekTo(progress);
        }
    }



}
