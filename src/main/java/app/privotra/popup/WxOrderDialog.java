/*
 * Shows a confirm message with three controls. iv_close and tv_cancel only dismiss the dialog;
 * tv_sure dismisses it and then passes its view to an optional View.OnClickListener. Views and the
 * dialog are built once in the constructor. setContentText replaces the message as plain text, and
 * show sizes the window to 85% of the screen width.
 */
package app.privotra.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.widget.ClickListener;
import app.data.business.recover.R;

public class WxOrderDialog {

    private Context context;
    private AlertDialog dialog;
    /**
     * Target for tv_sure only; while it is null, tv_sure behaves like the other two controls.
     */
    private OnClickListener sureListener;
    private TextView contentText; // 内容

    public WxOrderDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wx_order_hit, null);
        builder.setView(view);
        // The dialog is created before the handlers are attached; they read the field only when
        // clicked, so it is always set by then.
        dialog = builder.create();

        contentText = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.iv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissed before the listener runs, and the listener receives the tv_sure view.
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setContentText(String content) {
        contentText.setText(content);
    }

    public void show() {

        try {
            // Show and sizing errors are caught and dropped. For example, 0.85 of a 1080 px screen
            // gives 918 px.
            dialog.show();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            // Outside touches close the dialog on every show, without notifying the listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public void setListener(OnClickListener listener) {

        this.sureListener = listener;
    }
}
