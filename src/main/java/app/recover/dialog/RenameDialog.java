/*
 * Shows a text-input dialog with a title, a guide hint, a field capped at 25 characters and two
 * buttons whose clicks go to an OnRenameClickListener. Neither button dismisses on its own, so the
 * listener must call dismiss(). On dismissal, 200 ms later, the soft keyboard is toggled off if it
 * is still visible. That step casts the context to Activity, so the dialog needs an Activity
 * context.
 */
package app.recover.dialog;

import android.app.Activity;
import android.content.Context;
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

import app.recover.core.R;

public class RenameDialog {
    public AlertDialog dialog;
    public Context context;
    public TextView titleText, hintText;
    public XEditText inputEdit;
    public TextView leftButton, rightButton;
    public OnRenameClickListener listener;
    public String title, hint;
    /**
     * A null or empty value keeps the layout's own button text.
     */
    public String leftButtonText = null;
    public String rightButtonText= null;

    public RenameDialog(Context context, String title, String hint, String leftButtonText, String rightButtonText) {
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        initViews();
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.inputDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_file_rename, null);
        titleText = view.findViewById(R.id.tv_dialog_title);
        hintText = view.findViewById(R.id.tv_guide);
        inputEdit = view.findViewById(R.id.ed_dialog);
        leftButton = view.findViewById(R.id.tv_dialog_left_btn);
        rightButton = view.findViewById(R.id.tv_dialog_right_btn);
        inputEdit.requestFocus();
        // Input longer than 25 characters is cut by the filter, pasted text included.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        titleText.setText(title);
        hintText.setText(hint);
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        // Clicks are only forwarded. Reading the input and closing the dialog are left to the
        // listener, for example through getInputEdit() and dismiss().
        rightButton.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        leftButton.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnDismissListener(dialog -> {
            // The check runs 200 ms after dismissal on a Handler bound to the current thread's
            // looper. Because the toggle only runs while the keyboard is visible, it acts as a
            // hide.
            new Handler().postDelayed(() -> {
                if (KeyboardUtils.isSoftInputVisible((Activity) context)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        });
    }


    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For example, a 720 px wide screen gives a 576 px dialog.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        //宽度设置为屏幕的0.8
        layoutParams.width = (int) (screenWidth * 0.8);
        // Outside touches do not close this dialog, so a stray tap cannot discard the typed name.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void setOnDialogClickListener(OnRenameClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // Both the stored field and the view are updated, so the change shows even on an open
        // dialog.
        this.title = title;
        titleText.setText(title);
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintText.setText(hint);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Type 1 gives the red color and any other value gives the blue one.
     */
    public void updateRightButtonColor(int type) {
        switch (type) {
            case 1:
                rightButton.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
                break;
            default:
                rightButton.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
                break;
        }
    }

    public interface OnRenameClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * The caller reads the entered name from this field.
     */
    public XEditText getInputEdit() {
        return inputEdit;
    }
}
