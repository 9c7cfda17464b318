/*
 * Shows a dialog on a transparent background with a content line and a hint line, both set by the
 * caller, plus a cancel button. Cancelling posts ShowAdEvent(2) on the app EventBus before closing
 * the dialog.
 */
package app.privotra.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.event.adevent.ShowAdEvent;

import app.base.manager.EventBus;
import app.recover.core.AppResources;

/**
 * 数据恢复成功弹窗
 */


public class RecoverSuccessDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public TextView hitText;
    public TextView cancelText;

    public RecoverSuccessDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_recover_success, null);
        contentText = view.findViewById(AppResources.IdRes.tv_content);
        hitText = view.findViewById(AppResources.IdRes.tv_hit);
        cancelText = view.findViewById(AppResources.IdRes.tv_cancel);
        // The lambda reads the dialog field at click time. That field is assigned further down in
        // initView, before any click can happen.
        cancelText.setOnClickListener(v -> {
            EventBus.getInstance().post(new ShowAdEvent(2));
            dialog.dismiss();
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setHitText(String text) {
        hitText.setText(text);
    }

    public void show() {
        try {
            dialog.show();
        }catch (Exception e){

        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Switches back-key and outside-tap closing together. Until this is called, the builder's
     * default applies, which allows both.
     */
    public void setCancelable(boolean isCancel){
        if (dialog!=null){
            dialog.setCancelable(isCancel);
            dialog.setCanceledOnTouchOutside(isCancel);
        }
    }

}
