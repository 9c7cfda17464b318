/*
 * Shows a guide dialog with a start button and a close button. Start closes the dialog first and
 * then passes the tapped view to the listener, if one is set; close only dismisses. show() sizes
 * the window to 85% of the screen width and turns on cancel-on-touch-outside each time it runs.
 */
package app.privotra.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.privotra.R;

/**
 * 恢复指导弹窗
 */
public class RecoverGuideDialog {
    public AlertDialog dialog;
    public Context context;
    public RecoverGuideListener listener;

    public interface RecoverGuideListener {
        void onStart(View v);
    }

    public RecoverGuideDialog(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View views = LayoutInflater.from(context).inflate(R.layout.dialog_recover_guide, null);
        TextView tvStart = views.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(v -> {
            // Dismissed before the callback, so the listener acts with the dialog already closing.
            dialog.dismiss();
            if (listener != null) {
                listener.onStart(v);
            }
        });
        // 关闭
        views.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(views);
        dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 透明背景
    }

    public void show() {

        try {
            dialog.show();
            // Resized after dialog.show(); a 720 px wide screen gives 612 px. Any exception from
            // showing or resizing is caught and ignored.
            int screenW = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (screenW * 0.85); // 宽度设置为屏幕的85%
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }

    public void setListener(RecoverGuideListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Sets back-key and touch-outside cancelling together; because show() turns touch-outside
     * cancelling back on, a false value keeps outside taps from closing the dialog only when this
     * runs after show().
     */
    public void setDismissable(boolean dismissable) {
        if (dialog != null) {
            dialog.setCancelable(dismissable);
            dialog.setCanceledOnTouchOutside(dismissable);
        }
    }
}
