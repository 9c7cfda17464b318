/*
 * Shows a dialog anchored to the bottom of the screen at full screen width, with a
 * customer-service entry and a close entry. A tap on the service entry logs an analytics event
 * through MobclickAgent and then forwards to the ServiceClickListener. The close entry only
 * dismisses. It uses the framework AlertDialog, not the AppCompat one.
 */
package app.privotra.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import app.recover.core.AppResources;

/**
 * 恢复弹窗，可联系客服
 */


public class RecoverDialog {
    public Context context;
    public AlertDialog dialog;
    public ServiceClickListener listener;

    public RecoverDialog(Context context) {
        this.context = context;
        initView();
    }


    private void  initView() {
        AlertDialog.Builder  builder = new AlertDialog.Builder( context);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_recover, null);
        builder.setView(view);
        view.findViewById(AppResources.IdRes.ll_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called any time before
                // the tap. With none set, the tap does nothing: no event is logged and the dialog
                // stays open.
                if (listener != null) {
                    MobclickAgent.onEvent(context, "home_wx_export_service");

                    listener.onServiceClick();
                }
            }
        });
        view.findViewById(AppResources.IdRes.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(AppResources.ColorRes.transparent);
    }

    public void setListener(ServiceClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = windowWidth;
        // Outside taps close this dialog, and its window attributes are applied before show()
        // rather than after.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 联系客服的接口
     */
    public interface ServiceClickListener {
        void onServiceClick();
    }

}
