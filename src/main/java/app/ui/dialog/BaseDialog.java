/*
 * Wraps an AlertDialog built from a fixed two-button layout: the constructor stores the text and
 * inflates the views at once, so the content and button labels are set before any listener exists.
 * Button taps go through the shared listener field, which is read at click time, so
 * setOnDialogClickListener may be called after construction. Neither button closes the dialog, so
 * the listener must call dismiss. show() sizes the window each time it runs and reapplies the
 * stored outside-touch flag.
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

import app.base.R;
import app.ui.widget.ClickListener;

public class BaseDialog {

    public Context context;
    public BaseDialogListener listener;
    public AlertDialog dialog;

    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    public String contentText;

    /**
     * Null or empty labels keep whatever text the layout file gives each button.
     */
    public String leftText = null;
    public String rightText = null;

    /**
     * Kept as a field because show() reapplies it each time, which overrides any value set
     * straight on the dialog.
     */
    public boolean cancelOnTouchOutside = true;

    public BaseDialog(Context context, String content, String leftBtn, String rightBtn) {
        this.context = context;
        contentText = content;
        leftText = leftBtn;
        rightText = rightBtn;

        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) view.findViewById(R.id.tv_dialog_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_dialog_right_btn);

        contentView.setText(contentText);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the layout's
        // default label.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // The listener is looked up on each click, not captured here, which is why a later
        // setOnDialogClickListener still takes effect.
        rightButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        leftButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        builder.setView(view);
        dialog = builder.create();
        // Making the window background transparent lets the inflated layout's own background and
        // corners show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Applies at once and is also stored, so a later show() keeps the same setting.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        if (dialog != null) dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
    }

    public void setOnDialogClickListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * @param type 1 为红色，其他为蓝色
     */
    public void setRightButtonColor(int type) {
        // Only 1 selects red; 0, 2 or any other value gives blue.
        if (type == 1) {
            rightButton.setTextColor(Color.parseColor("#FA2222"));
        } else {
            rightButton.setTextColor(Color.parseColor("#1E90FF"));
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The window is resized after show(), so the new width applies to the dialog that is now
        // on screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        // The width is 80% of the screen width, cast down: a 1080-pixel screen gives 864 pixels.
        params.width = (int) (w * 0.8);

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void setContent(String content) {
        // Null or empty text is ignored, so the previous content stays on screen.
        if (null != content && !TextUtils.isEmpty(content)) contentView.setText(content);
    }

    public interface BaseDialogListener {
        public void onLeftClick();

        public void onRightClick();
    }


}
