/*
 * Shows a prompt that cannot be cancelled, where tapping the looping Lottie animation opens VIP
 * and tapping the close text cancels. The constructor inflates and wires the view. setContent is
 * read by show, while source and listener are read when a tap happens. Tapping the animation
 * dismisses the dialog, logs a VIP click event tagged with source through ZldMobclickAgent, then
 * notifies the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.airbnb.lottie.LottieAnimationView;

import app.R;

public class OpenVipDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public LottieAnimationView animationView;
    /**
     * Placeholder shown in place of contentText when there is no message; show keeps exactly one
     * of the two visible.
     */
    public View emptyView;
    public String content;
    public String source;

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnDialogClickListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onOpenVip();

        void cancel();

    }

    public Listener listener;

    public TextView closeText;

    public OpenVipDialog(Context context,String source) {
        super();
        this.context = context;
        this.source = source;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null);
        contentText = view.findViewById(R.id.tv_dialog_content);
        emptyView = view.findViewById(R.id.view_isEmpty);
        contentText.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        closeText = view.findViewById(R.id.tv_dialog_close);
        animationView = view.findViewById(R.id.animationView_submit);
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("dialog_openvip_anim.json");
        animationView.loop(true);
        closeText.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });

        animationView.setOnClickListener((v) -> {
            dismiss();
            // Logged after dismiss and before the listener check, so the event is recorded even
            // when no listener is set.
            ZldMobclickAgent.onEventOfNeesUserId(context,"Um_Event_VipClick","Um_Key_ClickPosition",source);
            if (listener != null) {
                listener.onOpenVip();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {

            // Transparent background so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void dismiss() {
            dialog.dismiss();
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void show() {
        // Content visibility is refreshed only when the dialog is not already showing, so a
        // setContent call while it is up shows nothing new until a later show after dismiss.
        if (!dialog.isShowing()) {
            if (!TextUtils.isEmpty(content)) {
                emptyView.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
            }
            dialog.show();
        }

        // The window width becomes 80% of the screen width; 720 pixels gives 576.
        int width = -1;
        if (null != context) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (width * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        // Outside taps and the back key are both ignored, so the dialog closes only through its
        // two tap targets or dismiss.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(attributes);

    }

}
