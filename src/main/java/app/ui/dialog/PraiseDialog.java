/*
 * Shows a rating prompt with a star bar, a submit button and a close icon. The rating bar's
 * progress callback keeps the latest value in a field, and submit passes that value to the
 * listener without closing the dialog. Only the close icon or dismiss closes it, and show does
 * nothing while SimplifyUtil.checkMode() is true.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.niceratingbar.NiceRatingBar;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.R;
import app.progress.ProgressListener;

public class PraiseDialog {

    public Context context;
    public AlertDialog dialog;
    public ImageView      closeButton;
    public Button submitButton;
    public    Listener    listener;
    public    NiceRatingBar ratingBar;
    /**
     * Latest value from the rating bar; it stays 0 until the user moves the bar, so submitting
     * without touching it reports 0.
     */
    public   float rating;

    public interface Listener {
        void cancel();
        void onRate(float rating);
    }

    public PraiseDialog(Context context) {
        super();
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_praise, null);
        closeButton = view.findViewById(R.id.iv_dialog_close);
       submitButton  = view.findViewById(R.id.btn_submit);
        closeButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        // Unlike close, submit leaves the dialog open, so the listener decides whether to call
        // dismiss.
        submitButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onRate(rating);
            }
        });

        ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingChangedListener(new ProgressListener() {
            @Override
            public void onProgress(float progress) {
                rating = progress;
            }
        });

        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {

            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setOnDialogClickListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Returns before showing or sizing, so in this mode the dialog never appears.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 80% of the screen width; 1440 pixels gives 1152.
        attributes.width = (int) (width * 0.8);
        dialog .setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(attributes);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
