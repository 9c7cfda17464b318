/*
 * Shows a dialog with a close icon and a submit area, each of which dismisses the dialog first and
 * then tells the listener via cancel or onSubmit. show() turns off cancel-on-outside-touch every
 * time, so only the two controls or the back key close it. The window is given a transparent
 * background so the layout draws its own frame.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;

public class GoAppStoreDialog {

    public Context context;
    public AlertDialog dialog;
    public ImageView closeButton;
    public LinearLayout submitLayout;
    public OnDialogClickListener listener;

    public GoAppStoreDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_go_app_store, null);

        closeButton = rootView.findViewById(AppResources.Id.iv_dialog_close);
        submitLayout = rootView.findViewById(AppResources.Id.ll_submit);

        // Dismissal happens before the callback, so the dialog closes even when no listener is
        // set.
        closeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });

        submitLayout.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSubmit();
            }
        });

        builder.setView(rootView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Color 0 is fully transparent ARGB, so only the layout's background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // The guard skips a second show, while the width is always reset, e.g. a 1080 px wide
        // screen gives 864 px.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int mScreenWidth1 = dm1.widthPixels;

        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mScreenWidth1 * 0.8); // 宽度设置为屏幕的0.8
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }

    public interface OnDialogClickListener {

        void onSubmit();

        void cancel();
    }
}
