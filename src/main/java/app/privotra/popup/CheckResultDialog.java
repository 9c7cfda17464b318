/*
 * Shows a result message with three controls. The iv_close and tv_not_recover views only dismiss
 * the dialog; tv_try_order dismisses it and then passes its view to an optional
 * View.OnClickListener. The dialog is built once in the constructor with a transparent window
 * background. setContentText replaces the body as plain text, and show sizes the window to 85% of
 * the screen width.
 */
package app.privotra.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.widget.ClickListener;
import app.data.business.recover.R;

public class CheckResultDialog {

    private Context context;
    private AlertDialog dialog;

    private View contentView;
    /**
     * Stays null until setListener is called; until then tv_try_order still closes the dialog but
     * reports nothing.
     */
    private View.OnClickListener clickListener;

    private TextView contentText;

    public CheckResultDialog(Context context) {

        this.context = context;
        initView();
    }

    private void initView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_check_result, null);
        builder.setView(contentView);
        contentText= contentView.findViewById(R.id.tv_content);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {

                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_not_recover).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {

                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_try_order).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Dismissed first, so the listener runs after the dialog has begun closing.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public void show() {

        // Exceptions from showing or sizing are swallowed, so a failed show leaves no dialog and
        // no error. Width example: a 720 px screen gives (int) 612.0 = 612 px.
        try {
            dialog.show();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            // Outside touches dismiss the dialog without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public void setListener(View.OnClickListener listener) {

        this.clickListener = listener;
    }

    public void setContentText(String content) {

        // Set as plain text; unlike BackupHitDialog, no HTML is parsed.
        contentText.setText(content);
    }

    public void dismiss() {

        dialog.dismiss();
    }
}
