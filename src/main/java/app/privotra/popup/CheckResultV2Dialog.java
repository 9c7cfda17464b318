/*
 * Builds the same three-control result dialog as CheckResultDialog but inflates
 * dialog_check_result_v2. iv_close and tv_not_recover dismiss only; tv_try_order dismisses and
 * then forwards its view to the listener set with setListener. The dialog is created once in the
 * constructor. show sizes it to 85% of the screen width and allows outside-touch dismissal.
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

public class CheckResultV2Dialog {

    private Context context;
    private AlertDialog dialog;

    private View contentView;
    /**
     * Optional click target for tv_try_order; while it is null that button only closes the dialog.
     */
    private OnClickListener clickListener;

    private TextView contentText;

    public CheckResultV2Dialog(Context context) {

        this.context = context;
        initView();
    }

    private void initView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_check_result_v2, null);
        builder.setView(contentView);
        // The body view is kept so setContentText can change it after construction, even while the
        // dialog is showing.
        contentText= (TextView) contentView.findViewById(R.id.tv_content);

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

                // Dismissal comes first, so the listener can open another screen or dialog without
                // this one still in front.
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

        // Any exception from show or the window calls is caught and dropped. For example, 0.85 of
        // a 1440 px wide screen gives 1224 px.
        try {
            dialog.show();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (w_screen * 0.85);
            // Allowed on every show; touching outside closes the dialog without notifying the
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    public void setListener(OnClickListener listener) {

        this.clickListener = listener;
    }

    public void setContentText(String content) {

        contentText.setText(content);
    }

    public void dismiss() {

        dialog.dismiss();
    }
}
