/*
 * Builds a custom feedback dialog from an inflated layout that has detail and contact fields, a
 * submit button and a close icon. The constructor creates the AlertDialog at once, so the other
 * methods can call it directly. show() displays the dialog, sets the window to 80% of the screen
 * width and applies the stored outside-touch flag. Submit passes the text of both fields to the
 * registered listener and does not dismiss, so the caller decides when to close.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.general.config.R;
import app.ui.widget.ClickListener;

public class FeedbackDialog {
    public ImageView closeButton;
    public EditText detailEdit;
    public EditText relationEdit;
    public Button submitButton;
    public FeedbackSubmitListener listener;
    public Context context;
    public AlertDialog dialog;
    public TextView titleView;
    // 添加一个标志变量
    public boolean cancelableOnTouchOutside = true;
    /**
     * Receives the raw text of both fields on each submit press; empty fields arrive as empty
     * strings.
     */
    public interface FeedbackSubmitListener {
        void onSubmit(String detail, String relation);
    }

    public FeedbackDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated without a parent because setView makes the dialog the container for this view.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);

        closeButton = view.findViewById(R.id.iv_btn_);
        detailEdit = view.findViewById(R.id.ed_detail);
        relationEdit = view.findViewById(R.id.ed_relation);
        submitButton = view.findViewById(R.id.btn_submit);
        titleView = view.findViewById(R.id.tv_title);

        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, pressing submit does nothing.
                if (listener != null) {
                    listener.onSubmit(detailEdit.getText().toString(), relationEdit.getText().toString());
                }
            }
        });

        builder.setView(view);
        dialog = builder.create();
        // Clears the window's default background so that only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 让背景透明
    }

    public void show() {
        dialog.show();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // 设置对话框宽度为屏幕宽度的80%  
        p.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The changed attributes are written back after show(), and only the width changes. For
        // example, a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels.
        dialog.getWindow().setAttributes(p);
    }

    public void setOnDialogClickListener(FeedbackSubmitListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Updates the stored flag and also the live dialog, which always exists after the constructor.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.cancelableOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        }
    }

    public EditText getRelationEdit() {
        return relationEdit;
    }

    public void setCancelable(boolean flag){
        dialog.setCancelable(flag);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public EditText getDetailEdit(){
        return detailEdit;
    }
}
