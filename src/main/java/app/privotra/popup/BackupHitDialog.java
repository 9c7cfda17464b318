/*
 * Shows a titled message dialog whose body is parsed as HTML. It has a start button that dismisses
 * and then notifies a RecoverGuideDialog.RecoverGuideListener, and a close button that only
 * dismisses. The views and the dialog are built once in the constructor. The setters change the
 * title, body, listener and cancelability, and show sizes the window to 85% of the screen width.
 */
package app.privotra.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.business.recover.R;

public class BackupHitDialog {

    private Context context;
    private AlertDialog dialog;
    /**
     * Optional; the start button checks for null, so without a listener it only closes the dialog.
     */
    private RecoverGuideDialog.RecoverGuideListener clickListener;
    private TextView contentText; // 内容

    private TextView titleText; // 标题

    public BackupHitDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_backup_hit, null);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        TextView startText = view.findViewById(R.id.tv_start);
        // The dialog is dismissed before onStart runs, and the listener receives the start view.
        startText.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onStart(view1);
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitleText(String title){
        titleText.setText(title);
    }

    /**
     * The width is set after dialog.show(); for example, 0.85 of a 1080 px screen is 918 px. Any
     * exception from showing or sizing is swallowed without notice.
     */
    public void show() {
        try {
            dialog.show();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            // This runs on every show, so a prior setCancelable(false) no longer blocks
            // outside-touch dismissal once the dialog is shown; the back-key setting is kept.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public interface ClickListener {

        void onClick2(View v);
    }

    public void setClickListener(RecoverGuideDialog.RecoverGuideListener listener) {

        this.clickListener = listener;
    }

    public void setContentText(String content) {

        // Html.fromHtml turns tags into styled text, so plain text containing < or & is read as
        // markup.
        contentText.setText(Html.fromHtml(content));
    }

    public void dismiss() {

        dialog.dismiss();
    }

    /**
     * Applies one flag to both back-key and outside-touch cancelation; the null check skips the
     * call if no dialog exists.
     */
    public void setCancelable(boolean bool){
        Dialog dialog = this.dialog;
        if(dialog != null){
            dialog.setCancelable(bool);
            this.dialog.setCanceledOnTouchOutside(bool);
        }
    }
}
