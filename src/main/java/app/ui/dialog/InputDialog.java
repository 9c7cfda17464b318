/*
 * Shows a titled dialog with one text field and two buttons whose clicks go to an
 * OnDialogClickListener; the buttons do not close it. Input is capped at 20 characters until
 * setMaxLength replaces that filter. On dismissal a 200 ms delayed task hides the soft keyboard if
 * it is still up, which needs the context to be an Activity. Callers read the text through
 * getInputEditText.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.xw.repo.XEditText;

import app.recover.core.AppResources;

/**
 * 输入框
 */
public class InputDialog {

    public Context context;
    public AlertDialog dialog;
    public XEditText inputEditText;
    public TextView leftButton;
    public TextView rightButton;
    public String title;

    public String leftText = null;
    public String rightText = null;
    public OnDialogClickListener listener;

    public InputDialog(Context context, String title, String leftText, String rightText) {
        this.context = context;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;

        initView();
    }

    private void initView() {
        // The inputDialog style is passed to the builder, so this dialog takes that theme instead
        // of the context's default.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppResources.StyleRes.inputDialog);
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_edit, null);

        TextView titleView = rootView.findViewById(AppResources.Id.tv_dialog_title);
        inputEditText = rootView.findViewById(AppResources.Id.ed_dialog);
        leftButton = rootView.findViewById(AppResources.Id.tv_dialog_left_btn);
        rightButton = rootView.findViewById(AppResources.Id.tv_dialog_right_btn);

        //设置光标
        inputEditText.requestFocus();

        //限制输入长度为20位
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // setFilters replaces the field's whole filter array, so only the 20-character limit is in
        // force after this.
        titleView.setText(title);

        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // No dismiss here; the listener decides whether to read the input and close.
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });

        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });

        builder.setView(rootView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 对话框关闭200ms后，若键盘仍显示则将其切换
        dialog.setOnDismissListener(dialogInterface -> new Handler().postDelayed(() -> {
            // The cast makes this fail with ClassCastException when the context is not an
            // Activity. Toggling runs only while the keyboard is visible, so it acts as a hide.
            if (KeyboardUtils.isSoftInputVisible((Activity) context)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200));
    }

    public void show() {
        // Width is set after show() on the live window, e.g. 1080 px gives 864 px.
        dialog.show();
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int mScreenWidth1 = dm1.widthPixels;
        int mScreenHeight1 = dm1.heightPixels;

        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mScreenWidth1 * 0.8); // 宽度设置为屏幕的0.8
        // Outside touches never cancel, so the user closes it through the buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }


    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public XEditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Replaces the 20-character filter with this single limit, e.g. setMaxLength(10) allows at
     * most 10 characters in new input; text already present is not trimmed.
     */
    public void setMaxLength(int length) {
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Type 1 gives red (#FA2222); any other value gives blue (#1E90FF).
     */
    public void setRightButtonColor(int type) {
        if (type != 1) {
            rightButton.setTextColor(Color.parseColor("#1E90FF"));
        } else {
            rightButton.setTextColor(Color.parseColor("#FA2222"));
        }
    }


    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
