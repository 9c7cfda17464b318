/*
 * Shows a confirmation dialog inside a BaseActivity, with a text line the caller can fill and one
 * button that leaves the activity. The button reads a saved flag to choose which main tab to open.
 * With the flag set it opens tab 1 and posts three events on the app EventBus; otherwise it opens
 * tab 0. Both paths then finish the activity. Back presses and outside taps do not close the
 * dialog, only that button or dismiss() do.
 */
package app.privotra.popup;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.EngineerOrderEvent;
import cn.misatix.data.http.core.event.TabEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import app.backup.placeholder.BackupTypeThree;
import app.base.manager.EventBus;
import app.scheme.nav.SchemeUrls;
import app.recover.core.AppResources;

/**
 * 预约成功
 */


public class OrderSuccessDialog {
    public AlertDialog dialog;
    public BaseActivity activity;
    public TextView contentText;

    public OrderSuccessDialog(BaseActivity activity) {
        this.activity = activity;

        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.dialog_order_success, null);
        builder.setView(view);
        contentText = view.findViewById(AppResources.IdRes.tv_content);
        view.findViewById(AppResources.IdRes.tv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The stored value must be a Boolean, since it is cast; when no value is saved,
                // the default false sends the user to tab 0.
                if((Boolean) SPCommonUtil.get("is_have_subscribe_order",false)){
                    SchemeUrls.openMainTab(activity,1);
                    EventBus.getInstance().post(new BackupTypeThree());
                    EventBus.getInstance().post(new TabEvent(1));
                    EventBus.getInstance().post(new EngineerOrderEvent());
                    activity.finish();
                }else {
                    SchemeUrls.openMainTab(activity,0);
                    activity.finish();
                }


            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }



    public void show() {
        try {
            dialog.show();
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is 85% of the screen width, truncated, so 720 px gives 612 px.
            params.width = (int) (0.85 * windowWidth);
            params.alpha = 1.0f;
            dialog.getWindow().setAttributes(params);
        }catch (Exception e){

        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
