/*
 * Shows a recovery-success message with content text, an optional hint and one confirm control.
 * That control closes the dialog and notifies an OnConfirmListener. The dialog is built in the
 * constructor, so the setters may be called before show().
 */
package app.recover.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.R;

public class RecoverSuccessDialog {
    public AlertDialog dialog;
    public Context context;
    public TextView contentText, hitText;
    public OnConfirmListener listener;

    /**
     * Read only in show(). Setting it true hides the hint on the next show(), but setting it back
     * never makes a hidden hint visible again.
     */
    public boolean hideHit;

    public RecoverSuccessDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recover_success, null);
        contentText = view.findViewById(R.id.tv_content);
        hitText = view.findViewById(R.id.tv_hit);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        // The dismiss call comes first, then the listener runs.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public void show() {
        try {
            if (hideHit) {
                hitText.setVisibility(View.GONE);
            }
            // Exceptions from showing are printed rather than thrown.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHitText(String text) {
        hitText.setText(text);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean islCancelable) {
        // This applies to both back-press cancel and outside touches.
        if (dialog != null) {
            dialog.setCancelable(islCancelable);
            dialog.setCanceledOnTouchOutside(islCancelable);
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setHideHit(boolean hideHit) {
        this.hideHit = hideHit;
    }
}
