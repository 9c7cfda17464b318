/*
 * Shows a circular progress wheel with a percent label and a message line in an AlertDialog. The
 * views exist only after onCreate, which runs on the first show(), so withMessage and
 * updateProgress store their values in fields and also update the views when present. show() then
 * copies the stored values onto the views, so values set before the first show are not lost.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.widget.ProgressWheel;

import app.base.R;

/**
 * 描述:圆形进度条
 */
public class ProgressDialog extends AlertDialog {

    public ProgressWheel progressWheel;
    public TextView messageView;
    public String message;
    public int progress;

    public ProgressDialog withMessage(String message) {
        this.message = message;
        if (messageView != null) {
            // Posted to the view's thread so that the text can be set from a call made off the UI
            // thread.
            messageView.post(() -> messageView.setText(message));
        }
        return this;
    }

    public ProgressDialog withTitle(String title) {
        this.setTitle(title);
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public ProgressDialog updateProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // Input is clamped to 0..100 and stored as degrees: 150 becomes 100 and then 360, while 50
        // becomes 180 and shows "50%". getProgress returns this degree value, not the percent.
        this.progress = progress * 360 / 100;
        final ProgressWheel circleProgress = progressWheel;
        if (circleProgress != null) {
            circleProgress.setProgress(this.progress);
            circleProgress.setText(progress + "%");
        }
        return this;
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setView must come before super.onCreate, because AlertDialog installs its custom view
        // while its own onCreate runs.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        progressWheel = content.findViewById(R.id.progress);
        messageView = content.findViewById(R.id.message);
        setView(content);

        progressWheel.setText("0%");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        super.show();
        // super.show() has run onCreate by now, so the wheel and message view exist and get the
        // stored values.
        progressWheel.setProgress(this.progress);
        messageView.setText(message);
    }
}
