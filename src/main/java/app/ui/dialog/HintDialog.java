/*
 * Builds a one-button notice dialog from a shared two-button layout, hiding the subtitle and the
 * cancel button so only the confirm button, labelled "我知道了", shows. The title defaults to "提示说明"
 * in red at 18dp, and setTitle or setContent replace that text after construction. Clicks call the
 * listener field directly, so a listener must be set before the user can tap. show() opens the
 * dialog, sets its width to 80% of the screen and reapplies the outside-touch flag.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.R;
import app.ui.widget.ClickListener;

public class HintDialog {

    public HintDialogListener listener;
    public Context context;
    public AlertDialog dialog;

    public TextView titleView;
    public TextView contentView;      // 正文

    public boolean cancelOnTouchOutside = true;

    public HintDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_hit, null);
        titleView = view.findViewById(R.id.tv_title);
        // Default title; setTitle overwrites it.
        titleView.setText("提示说明");
        contentView = view.findViewById(R.id.tv_content);
        titleView.setTextColor(context.getResources().getColor(R.color.red_F70101));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        TextView cancel = view.findViewById(R.id.tv_btn_cansel);
        TextView agree = view.findViewById(R.id.tv_btn_agree);
        view.findViewById(R.id.tv_title_sub).setVisibility(View.GONE);
        // The cancel button is hidden, but it keeps its click handler, which calls onCancel.
        cancel.setVisibility(View.GONE);
        agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        agree.setText("我知道了");
        cancel.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onCancel();
            }
        });
        agree.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onAgree();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setmOnDialogClickListener(HintDialogListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        // Turns each literal backslash-n pair into a real line break, so "第一行\\n第二行" shows on two
        // lines; content must not be null.
        content = content.replace("\\n", "\n");
        contentView.setText(content);
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        if (dialog != null) dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // Window attributes are changed after show() so that the new width applies to the visible
        // window.
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        // 80% of screen width, truncated: 720 pixels become 576.
        params.width = (int) (w * 0.8);

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public interface HintDialogListener {
        public void onCancel();

        public void onAgree();
    }
}
