/*
 * Wraps an AlertDialog built from the VIP guide layout. It fills the content and hint text views
 * from string resources and forwards taps on the comment button and the close icon to a
 * VipGuideListener. The dialog is created in the constructor, so show and dismiss work
 * immediately. The listener may be attached later, since each click reads it only when the tap
 * happens.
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

public class VipGuideDialog2 {
    public Context context;
    public AlertDialog dialog;
    public VipGuideListener clickListener;

    public VipGuideDialog2(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppResources.StyleRes.DialogTheme_NoBackground);
        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_vip_guide, null);
        ImageView iv_dialog_cansel = (ImageView) view.findViewById(AppResources.Id.iv_dialog_cansel);
        LinearLayout ll_btn_go_comment = (LinearLayout) view.findViewById(AppResources.Id.ll_btn_go_comment);

        // Each view gets the string that matches its own id: content for tv_send_vip_content and
        // hint for tv_dialog_hit.
        TextView tv_send_vip_content = (TextView) view.findViewById(AppResources.Id.tv_send_vip_content);
        TextView tv_dialog_hit = (TextView) view.findViewById(AppResources.Id.tv_dialog_hit);

        tv_send_vip_content.setText(context.getString(AppResources.StringRes.dialog_fivestart_content));
        tv_dialog_hit.setText(context.getString(AppResources.StringRes.dialog_fivestart_hit));
        // Taps only forward to the listener and leave the dialog open until dismiss() is called.
        ll_btn_go_comment.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onGoCommentClick();
            }
        });

        iv_dialog_cansel.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
        });
        builder.setView(view);
        dialog = builder.create();

        // 标题分割线设为透明
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        // The divider id is looked up on the dialog after it is created, and the result is used
        // only when the view is found.
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnDialogClickListener(VipGuideListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The constructor always creates the dialog, so dismiss and show delegate directly.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface VipGuideListener {
        void onGoCommentClick();

        void onCloseClick();
    }
}
