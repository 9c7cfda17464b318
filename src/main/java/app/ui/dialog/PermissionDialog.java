/*
 * Shows a two-button dialog whose message comes from its layout file, with the phrase "使用此文件夹"
 * coloured blue. Either button first dismisses the dialog and then calls the matching listener
 * method if a listener was given, so callers do not have to close it themselves. The listener is
 * passed to the constructor or left null. show() opens the dialog at 80% of the screen width and
 * always allows closing it by touching outside.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.R;
import app.ui.widget.ClickListener;

public class PermissionDialog {

    public PermissionDialogListener listener;
    public Context context;
    public AlertDialog dialog;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    public PermissionDialog(Context context) {
        // Without a listener the buttons still dismiss the dialog; they just report nothing.
        this(context, null);
    }

    public PermissionDialog(Context context, PermissionDialogListener listener) {
        this.context = context;
        this.listener = listener;

        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_android_r_permission, null);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) view.findViewById(R.id.tv_dialog_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_dialog_right_btn);

        // Runs once at build time, using the text the layout already holds.
        highlightText(contentView);

        rightButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // listener runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        leftButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void highlightText(TextView textView) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String text = textView.getText().toString();
        spanStr.append(text);
        // Colours the six characters of "使用此文件夹" starting where that phrase first appears, so the
        // end index is start + 6.
        int start = text.indexOf("使用此文件夹");
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1E90FF")),
                start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Link movement is set so the text view handles touches on spans in the styled text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanStr);
    }

    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = (int) (w * 0.8);

        // Outside-touch cancelling is fixed to true here on every show.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss2() {
        dialog.dismiss();
    }

    public interface PermissionDialogListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
