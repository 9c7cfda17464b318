/*
 * Shows a dialog with three ways out: open VIP by tapping the looping Lottie animation, watch an
 * ad through the ad row, or close. The constructor inflates the layout and wires the click
 * handlers once. setContent stores a message that show reads later, while the listener and source
 * from setCallbackAndSource are read only when a row is tapped. Every handler dismisses the dialog
 * before notifying the listener. The ad row also posts a ShowAdEvent on the app EventBus carrying
 * the current source.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.airbnb.lottie.LottieAnimationView;

import app.R;
import app.base.manager.EventBus;

public class MaxNumVipDialog {

    public Activity activity;
    public AlertDialog dialog;
    public TextView contentText;
    public LottieAnimationView animationView;
    /**
     * Optional message; when it is null or empty, show keeps the content view hidden.
     */
    public String content;
    public RelativeLayout adLayout;

    public interface Listener {
        void cancel();

        void onOpenVip();

        void onReadAd();
    }

    public Listener listener;

    public TextView closeText;

    public MaxNumVipDialog(Activity activity) {
        super();
        this.activity = activity;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_open_vip_max_num, null);
        contentText = view.findViewById(R.id.tv_dialog_content);
        adLayout = view.findViewById(R.id.rl_readAd);
        // Stays hidden until show finds a non-empty content string.
        contentText.setVisibility(View.GONE);
        closeText = view.findViewById(R.id.tv_dialog_close);
        animationView = view.findViewById(R.id.animationView_submit);
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("dialog_openvipmaxnum_anim.json");
        animationView.loop(true);
        // The ad event is posted only when a listener is set, so with no listener this row just
        // closes the dialog.
        adLayout.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                if (null != activity) {
                    EventBus.getInstance().post(new ShowAdEvent(5, activity, source));
                }
                listener.onReadAd();
            }
        });
        closeText.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        animationView.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.onOpenVip();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A zero color is fully transparent, so only the inflated layout is drawn instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    public void setContent(String content) {
        this.content = content;
    }
    public void show() {
        if (!dialog.isShowing()) {
            if (!TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The ad row is hidden when SimplifyUtil reports either flag, or when the saved
            // watched-ad count has reached the maximum, e.g. 3 watched with a maximum of 3.
            // Nothing here sets it visible again, so once hidden it stays hidden for later show
            // calls on this instance.
            if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd()) {
                if (null != adLayout) {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                int watchAdNum = SimplifyUtil.getAdNumFromSaveSuccess();
                int maxNum = SimplifyUtil.getAdMaxwatchAdNum();
                if (watchAdNum >= maxNum) {
                    if (null != adLayout) {
                        adLayout.setVisibility(View.GONE);
                    }
                }
            }

            dialog.show();
        }
        // Sizing runs on every call, even when the dialog was already showing; a 1080-pixel-wide
        // screen gives an 864-pixel dialog.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (width * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Default tag sent with the ad event when setCallbackAndSource is never called.
     */
    public String source = "recover_photo";

    public void setCallbackAndSource(Listener listener, String source) {
        this.listener = listener;
        this.source = source;
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
