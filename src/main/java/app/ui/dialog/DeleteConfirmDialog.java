/*
 * Shows a confirm dialog with a content text and two buttons whose clicks are forwarded to an
 * OnDialogClickListener. Neither button closes the dialog itself, so the listener must call
 * dismiss. Labels passed to the constructor replace the layout's default button text only when
 * they are non-empty. Touch-outside cancelling is kept in a field, applied when it is set and
 * again on every show().
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;
import app.ui.widget.ClickListener;

public class DeleteConfirmDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView leftButton;
    public TextView rightButton;
    public TextView contentView;
    public String content;
    public String leftText = null;
    public String rightText = null;
    /**
     * Defaults to true; show() reapplies it each time, so a value set at any point takes effect on
     * the next show.
     */
    public boolean canceledOnTouchOutside = true;
    /**
     * Read at click time, so it may be set after construction.
     */
    public OnDialogClickListener listener;

    public DeleteConfirmDialog(Context context, String content, String leftText, String rightText) {
        this.context = context;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;

        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_filter_delete, null);

        contentView = rootView.findViewById(AppResources.Id.tv_dialog_content);
        leftButton = rootView.findViewById(AppResources.Id.tv_dialog_left_btn);
        rightButton = rootView.findViewById(AppResources.Id.tv_dialog_right_btn);

        contentView.setText(content);
        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        rightButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // A click before a listener is set does nothing, and the dialog stays open.
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        leftButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        builder.setView(rootView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // The value is also stored so that show() reapplies the same setting later.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike outside touches, this is not stored or reapplied by show(); false also stops the back
     * key from closing the dialog.
     */
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Type 1 paints the right button red (#FA2222); any other value, e.g. 0 or 2, paints it blue
     * (#1E90FF).
     */
    public void setRightButtonColor(int type) {
        if (type != 1) {
            rightButton.setTextColor(Color.parseColor("#1E90FF"));
        } else {
            rightButton.setTextColor(Color.parseColor("#FA2222"));
        }
    }

    public void show() {
        // The guard avoids re-showing a visible dialog, but width and outside-touch settings are
        // still reapplied, e.g. 1080 px wide gives 756 px.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int mScreenWidth1 = dm1.widthPixels;
        int mScreenHeight1 = dm1.heightPixels;

        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mScreenWidth1 * 0.7); // 宽度设置为屏幕的0.7
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Null or empty content leaves the current text as it is.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Both callbacks run on button clicks only; closing the dialog is the implementer's job.
     */
    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
