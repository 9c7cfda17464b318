package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import b.c.b.d_2;

import cn.misatix.data.business.base.niceratingbar.NiceRatingBar;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.R;
import app.progress.ProgressListener;

/**
 * A rating dialog. Submitting does not close it, so the listener decides whether to dismiss.
 */
public class PraiseDialog {

    public Context context;
    public d_2 dialog;
    public ImageView      closeButton;
    public Button submitButton;
    public    Listener    listener;
    public    NiceRatingBar ratingBar;
    /**
     * Stays 0 until the rating bar reports a change, so submitting without touching the bar sends
     * 0.
     */
    public   float rating;

    public interface Listener {
        void cancel();
        void onSubmit(float rating);
    }

    public PraiseDialog(Context context) {
        super();
        this.context = context;
        initView();
    }

    private void initView() {
        d_2.a_2 builder = new d_2.a_2(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_praise, null);
        closeButton = view.findViewById(R.id.iv_dialog_close);
       submitButton  = view.findViewById(R.id.btn_submit);
        closeButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        submitButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSubmit(rating);
            }
        });

        ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingChangedListener(new ProgressListener() {
            @Override
            public void onProgress(float progress) {
                rating = progress;
            }
        });

        builder.b(view);
        dialog = builder.a();
        Window window = dialog.getWindow();
        if (window != null) {

            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setOnDialogClickListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // In check mode, show does nothing at all, including the width setup.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (width * 0.8);
        dialog .setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(attributes);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
