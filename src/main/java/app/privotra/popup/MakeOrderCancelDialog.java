/*
 * Asks the user to confirm one action in a dialog that only its own buttons can close. tv_sure
 * dismisses and then calls ConfirmListener.onConfirm; tv_cancel only dismisses. The dialog is
 * built in the constructor from a BaseActivity. setContentText changes the message, and show sizes
 * the window to 85% of the screen width.
 */
package app.privotra.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;

import app.ui.widget.ClickListener;
import app.data.business.recover.R;

public class MakeOrderCancelDialog {

    private BaseActivity activity;
    private AlertDialog dialog;
    private ConfirmListener confirmListener;
    private TextView contentText; // 内容

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public MakeOrderCancelDialog(BaseActivity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_make_order_cancel_hit, null);
        builder.setView(view);

        contentText = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onConfirm, so the listener runs with the dialog already
                // closing; without a listener the tap only closes it.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        dialog = builder.create();

        // A ColorDrawable created with no color is fully transparent, so only the layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Neither the back key nor an outside touch closes it, and show does not change these
        // flags, so tv_sure or tv_cancel must be used.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface ConfirmListener {

        void onConfirm();
    }

    public void show() {

        try {
            // Exceptions from showing or sizing are swallowed. On a 1080 px screen the width
            // becomes 918 px, and alpha 1.0 keeps the window fully opaque.
            dialog.show();

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            params.alpha = 1.0f;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public void setContentText(String content) {
        // Null or empty content is ignored, and the previous message stays.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Turns each two-character backslash-n sequence into a real line break; text received as
        // A\nB with a literal backslash shows on two lines.
        contentText.setText(content.replace("\\n", "\n"));
    }

    public void dismiss() {

        dialog.dismiss();
    }
}
