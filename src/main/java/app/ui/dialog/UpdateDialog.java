/*
 * Presents update notes in an AlertDialog with cancel and update buttons, forwarding taps to a
 * BaseDialogListener as left and right clicks. The view and dialog are built in the constructor
 * with the given content. setState then decides whether the user may back out: it hides or shows
 * the cancel button and switches back-key and outside-touch cancelling together.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;
import app.ui.widget.ClickListener;
import app.ui.dialog.BaseDialog.BaseDialogListener;

/**
 * 更新弹窗
 */

public class UpdateDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView contentText, cancelButton, updateButton;
    public BaseDialogListener listener;

    public String content;

    /**
     * Mirrors the last value passed to setCanceledOnTouchOutside. It starts at true, but the
     * constructor does not apply it to the dialog.
     */
    public boolean cancelable = true;

    public UpdateDialog(Context context, String content) {
        this.context = context;
        this.content = content;
        initView();
    }


    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_update, null);
        contentText = (TextView) view.findViewById(AppResources.Id.tv_dialog_content);
        cancelButton = (TextView) view.findViewById(AppResources.Id.tv_cancel);
        updateButton = (TextView) view.findViewById(AppResources.Id.tv_update);
        contentText.setText(content);
        // Neither button dismisses the dialog; the listener decides what happens next.
        updateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        cancelButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        builder.setView(view);
        dialog = builder.create();

        // A transparent window background makes the inflated layout's own background the visible
        // frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * The constructor always builds the dialog, so in practice the new flag takes effect at once.
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.cancelable);
        }
    }


    public void setOnDialogClickListener(BaseDialogListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * 设置状态：3 显示取消按钮且可取消，4、5 隐藏取消按钮且不可取消
     *
     * @param state 状态
     */
    public void setState(int state) {
        // Any state other than 3, 4 or 5 leaves the button and both cancel settings as they were.
        switch (state) {
            case 4:
            case 5:
                cancelButton.setVisibility(View.GONE);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                break;
            case 3:
                cancelButton.setVisibility(View.VISIBLE);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                break;
        }
    }


    public void show() {
        dialog.show();
    }

    public void setCancelable(boolean enable) {
        dialog.setCancelable(enable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Null or empty text is ignored, so the content given to the constructor stays in place.
     */
    public void setContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    public interface UpdateClickListener {
        void onCancel();

        void onUpdate();
    }
}
