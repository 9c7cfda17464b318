/*
 * Wraps an AlertDialog built from the Huawei VIP guide layout. It fills two text views from string
 * resources and forwards taps on the comment button and the close icon to a
 * HuaweiVipGuideListener. The dialog is created in the constructor, so show and dismiss work
 * straight away. The listener may be set later, because each click reads it when the tap happens.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;

/**
 * 信息弹窗
 */

public class HuaweiVipGuideDialog {
    public Context context;
    public AlertDialog dialog;
    public HuaweiVipGuideListener clickListener;

    public HuaweiVipGuideDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppResources.StyleRes.DialogTheme_NoBackground);
        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_vip_guide_huawei, null);
        ImageView iv_dialog_cansel = (ImageView) view.findViewById(AppResources.Id.iv_dialog_cansel);
        LinearLayout ll_btn_go_comment = (LinearLayout) view.findViewById(AppResources.Id.ll_btn_go_comment);

        // Texts follow the ids, not the local names. The view found by tv_dialog_hit receives the
        // hint string, and the one found by tv_send_vip_content receives the content string.
        TextView tv_send_vip_content = (TextView) view.findViewById(AppResources.Id.tv_dialog_hit);
        TextView tv_dialog_hit = (TextView) view.findViewById(AppResources.Id.tv_send_vip_content);

        tv_send_vip_content.setText(context.getString(AppResources.StringRes.dialog_fivestart_hit_huawei));
        tv_dialog_hit.setText(context.getString(AppResources.StringRes.dialog_fivestart_content_huawei));
        // Taps never close the dialog themselves; a listener that wants it gone must call
        // dismiss().
        ll_btn_go_comment.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onGoCommentClick();
            }
        });

        iv_dialog_cansel.setOnClickListener(view12 -> {
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
        });
        builder.setView(view);
        dialog = builder.create();

        // 标题分割线设为透明
        int dividerId = dialog.getContext().getResources().
                getIdentifier("android:id/titleDivider", null, null);
        // The divider view may be absent, in which case it is left untouched.
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnDialogClickListener(HuaweiVipGuideListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The constructor always creates the dialog, so dismiss and show delegate without a null
     * check.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface HuaweiVipGuideListener {
        void onGoCommentClick();

        void onCloseClick();
    }
}
