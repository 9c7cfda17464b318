/*
 * Lets the user pick an export format from three rows, html, word and txt. Each row dismisses the
 * dialog and then calls the matching ExportListener method; a fourth row only closes it. show
 * opens the dialog only when it is not already showing and sets its width to three quarters of the
 * screen.
 */
package app.privotra.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.data.business.recover.R;

/**
 * 选择导出格式
 */
public class ExportFormatPopup {

    private Context context;
    View popupView;
    AlertDialog dialog;

    /**
     * May remain null; each format row then only closes the dialog.
     */
    private ExportListener listener;

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public ExportFormatPopup(Context context) {

        this.context = context;
        initView();
    }

    private void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_export_format, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        popupView.findViewById(R.id.tv_dismiss).setOnClickListener((view) -> {
            dialog.dismiss();
        });
        popupView.findViewById(R.id.ll_format_html).setOnClickListener((view) -> {
            dialog.dismiss();
            if(listener != null) {
                listener.onHtml();
            }
        });
        popupView.findViewById(R.id.ll_format_word).setOnClickListener((view) -> {
            dialog.dismiss();
            if(listener != null) {
                listener.onWord();
            }
        });
        popupView.findViewById(R.id.ll_format_txt).setOnClickListener((view) -> {
            dialog.dismiss();
            if(listener != null) {
                listener.onTxt();
            }
        });

        builder.setView(popupView);
        // No window background is changed here, so the default dialog window surrounds the layout.
        dialog = builder.create();
    }

    public void dismiss() {

        dialog.dismiss();
    }

    public void show() {
        // The isShowing check keeps a repeated call from showing twice, but the width is reapplied
        // each time; 0.75 of 1080 px is 810 px. Exceptions from show reach the caller, since there
        // is no catch here.
        if (!dialog.isShowing()) {
            dialog.show();
        }


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (w_screen * 0.75);
        dialog.getWindow().setAttributes(params);

    }

    /**
     * Exactly one method is called per row tap, after the dialog has been dismissed.
     */
    public interface ExportListener {

        void onHtml();

        void onWord();

        void onTxt();
    }

}
