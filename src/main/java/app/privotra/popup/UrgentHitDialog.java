/*
 * Shows a modal notice in a BaseActivity with a caller-set text line and one back-home button. The
 * button closes the dialog and then calls the BackHomeListener if one is set, leaving what happens
 * next to the caller. Back presses and outside taps do not close it.
 */
package app.privotra.popup;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;

import app.recover.core.AppResources;


public class UrgentHitDialog {
    public AlertDialog dialog;
    public BaseActivity activity;
    public BackHomeListener listener;
    public TextView contentText;

    public UrgentHitDialog(BaseActivity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.dialog_urgent_hit, null);
        builder.setView(view);
        contentText = view.findViewById(AppResources.IdRes.tv_content);
        view.findViewById(AppResources.IdRes.tv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time. Without one, the tap only closes the dialog,
                // so the user stays on the current screen.
                if (listener != null) {
                    listener.onBackHome();
                }
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setListener(BackHomeListener listener) {
        this.listener = listener;
    }

    public void show() {
        try {
            dialog.show();
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is 85% of the screen width, truncated, so 1440 px gives 1224 px; alpha 1.0
            // keeps the window fully opaque.
            params.width = (int) (0.85 * windowWidth);
            params.alpha = 1.0f;
            dialog.getWindow().setAttributes(params);
        }catch (Exception e){

        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface BackHomeListener {
        void onBackHome();
    }

}
