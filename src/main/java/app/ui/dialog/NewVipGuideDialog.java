/*
 * Wraps an AlertDialog built from the new VIP guide layout and forwards taps on its comment button
 * and close icon to a NewVipGuideListener. All text comes from the layout itself. The dialog is
 * created in the constructor, so show and dismiss can be called as soon as the object exists.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.recover.core.AppResources;

/**
 * 信息弹窗
 */

public class NewVipGuideDialog {
    public Context context;
    public AlertDialog dialog;
    public NewVipGuideListener clickListener;

    public NewVipGuideDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppResources.StyleRes.DialogTheme_NoBackground);
        // No text is set in code, so changing what the dialog says means editing the layout.
        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.dialog_vip_guide_new, null);
        ImageView iv_dialog_cansel = (ImageView) view.findViewById(AppResources.Id.iv_dialog_cansel);
        LinearLayout ll_btn_go_comment = (LinearLayout) view.findViewById(AppResources.Id.ll_btn_go_comment);

        // Each tap reads clickListener when it happens, so a listener set after construction still
        // applies. Neither button dismisses the dialog on its own.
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
        // The divider lookup needs the dialog created just above and skips a missing divider.
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnDialogClickListener(NewVipGuideListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The constructor always creates the dialog, so these calls need no null check.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface NewVipGuideListener {
        void onGoCommentClick();

        void onCloseClick();
    }
}
