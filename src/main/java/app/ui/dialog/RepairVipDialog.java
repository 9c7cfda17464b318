/*
 * Shows a photo-repair VIP prompt with a looping Lottie animation, a hint line, a try button and a
 * close icon. Taps on the animation, the try button and the close icon go to the listener field if
 * one is set, and tapping the animation also logs an analytics event first. No click handler
 * closes the dialog itself, so the listener decides when to call dismiss. updateContent picks the
 * hint and try-button state from canTry, and show() makes the dialog impossible to cancel by back
 * or outside touch.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.airbnb.lottie.LottieAnimationView;

import app.base.R;

public class RepairVipDialog {
    public Context context;
    public AlertDialog dialog;
    public RepairVipListener listener;

    public TextView hintText, openVipButton, tryButton;
    public LottieAnimationView animationView;

    public RepairVipDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repair_open_vip, null);
        hintText = view.findViewById(R.id.tv_hint1);
        openVipButton = view.findViewById(R.id.tv_btn_open_vip);
        tryButton = view.findViewById(R.id.tv_btn_try);
        ImageView closeView = view.findViewById(R.id.iv_close);
        animationView = view.findViewById(R.id.animationView_submit);
        // Image assets referenced by the animation JSON are loaded from the "images" assets
        // folder.
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("dialog_openvip_anim.json");
        animationView.loop(true);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.close();
            }
        });
        // The VIP-open action is wired to the animation view, and the analytics event is sent even
        // when no listener is set.
        animationView.setOnClickListener(v -> {
            ZldMobclickAgent.onEventOfNeesUserId(context, "Um_Event_VipClick", "Um_Key_ClickPosition", "引导弹框_照片修复");
            if (listener != null) {
                listener.onOpenVip();
            }
        });
        tryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTry();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setOnDialogClickListener(RepairVipListener listener) {
        this.listener = listener;
    }


    public void updateContent(boolean canTry, String hintText, String hintNoVipText,
                              String tryButton, String vipButton) {
        // With canTry the trial hint and try button show; otherwise the no-VIP hint shows and the
        // try button is removed from layout. The VIP button label is set in both cases.
        if (canTry) {
            this.hintText.setText(hintText);
            this.tryButton.setVisibility(View.VISIBLE);
            this.tryButton.setText(tryButton);
        } else {
            this.hintText.setText(hintNoVipText);
            this.tryButton.setVisibility(View.GONE);
        }
        openVipButton.setText(vipButton);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        int width = -1;
        if (context != null)
            width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        // The width is 70% of the screen width, for example 1080 pixels become 756.
        params.width = (int) (width * 0.7);
        // Both flags are false, so only a listener calling dismiss can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface RepairVipListener {
        void onOpenVip();

        void onTry();

        void close();
    }


}
