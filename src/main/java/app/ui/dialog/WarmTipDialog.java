/*
 * Shows a leave-confirmation prompt built on the dialog_buy_hit layout: the title is restyled, the
 * subtitle hidden and both buttons relabelled. The "还是离开" button dismisses the dialog and finishes
 * the Activity, while "再考虑下" only dismisses it. initView turns cancel-on-outside-touch off and
 * stores that in a field, which show() reapplies. The content text may carry literal \n sequences,
 * which become line breaks.
 */
package app.ui.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;
import app.ui.widget.ClickListener;

/**
 * 温馨提示弹框
 **/
public class WarmTipDialog {
    public Activity activity;
    public AlertDialog dialog;
    public TextView titleView;
    public TextView contentView;
    /**
     * The true default is overwritten with false at the end of initView, so outside touches keep
     * the dialog open unless the setter is called again.
     */
    public boolean canceledOnTouchOutside = true;

    public WarmTipDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View rootView = LayoutInflater.from(activity).inflate(AppResources.Layout2.dialog_buy_hit, null);
        titleView = rootView.findViewById(AppResources.Id.tv_title);
        titleView.setText("温馨提示");
        contentView = rootView.findViewById(AppResources.Id.tv_content);
        titleView.setTextColor(activity.getResources().getColor(AppResources.ColorRes.blue_2A74FF));
        // 18 is in dip, so the title scales with screen density and not with the user's font-size
        // setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        final TextView cancelBtn = rootView.findViewById(AppResources.Id.tv_btn_cansel);
        TextView restoreBtn = rootView.findViewById(AppResources.Id.tv_btn_agree);
        View titleSub = rootView.findViewById(AppResources.Id.tv_title_sub);
        // GONE also removes the subtitle's space from the layout.
        titleSub.setVisibility(View.GONE);
        cancelBtn.setText("还是离开");
        restoreBtn.setText("再考虑下");
        //取消事件
        cancelBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Dismissing before finish() closes the dialog window before its Activity goes
                // away.
                dismiss();
                activity.finish();
            }
        });
        //同意
        restoreBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        builder.setView(rootView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Runs after create(), so the dialog exists and both the field and the dialog get false.
        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        // Turns each two-character backslash-n sequence into a real newline, e.g. the text a\nb
        // shows on two lines. A null argument throws NullPointerException.
        content = content.replace("\\n", "\n");
        contentView.setText(content);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    public void setCancelable(boolean flag) {
        // Not stored or reapplied by show(); false also stops the back key from closing the
        // dialog.
        dialog.setCancelable(flag);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
        DisplayMetrics dm1 = activity.getResources().getDisplayMetrics();
        int mScreenWidth1 = dm1.widthPixels;
        int mScreenHeight1 = dm1.heightPixels;

        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mScreenWidth1 * 0.8); // 宽度设置为屏幕的0.8
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(lp);
    }
}
