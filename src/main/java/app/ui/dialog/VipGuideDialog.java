/*
 * Offers a VIP guide dialog with up to three choices (watch an ad, rate five stars, open VIP) plus
 * a close icon, set up by configure with a listener, a mode and a source tag. show() may return
 * without opening anything: it checks global flags, skips mode 0, and for mode 5 or 16 decides
 * which entries appear from counters and switches read through SimplifyUtil. Every choice
 * dismisses the dialog before calling the listener. When shown, it fills 80% of the screen width
 * and cannot be cancelled by back or outside touch.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.R;
import app.base.manager.EventBus;

import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/**
 * 描述:会员引导弹窗
 */

public class VipGuideDialog {

    public Activity activity;
    public AlertDialog dialog;
    public VipGuideListener listener;
    /**
     * Mode 5 is the export case and 16 the delete case; 0 stops show(), and any other value shows
     * the dialog with the read-ad entry and without hint texts being set.
     */
    public int mode = 5;
    public ImageView closeButton;
    public RelativeLayout readAdLayout, fiveStarLayout, openVipLayout;
    public TextView vipFreeHint, adFreeHint;
    public View readAdView;
    /**
     * Sent with the ad event to tag where the request came from; configure replaces it.
     */
    public String source = "recover_photo";

    public VipGuideDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_guide_user, null);
        closeButton = view.findViewById(R.id.iv_close);
        readAdLayout = view.findViewById(R.id.rl_vip_readAd);
        readAdView = view.findViewById(R.id.view_readAd);
        fiveStarLayout = view.findViewById(R.id.rl_vip_five_star);
        adFreeHint = view.findViewById(R.id.tv_ad_free_recover_hint);
        vipFreeHint = view.findViewById(R.id.tv_vip_free_recover_hint);
        fiveStarLayout.setVisibility(View.GONE);
        openVipLayout = view.findViewById(R.id.rl_vip_open_vip);

        closeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        readAdLayout.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (activity != null) {
                    // The ad event is posted only when both a listener and the activity are
                    // present, and it is posted before onReadAd runs.
                    EventBus.getInstance().post(new ShowAdEvent(mode, activity, source));
                }
                listener.onReadAd();
            }
        });
        fiveStarLayout.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRateFiveStar();
            }
        });
        openVipLayout.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOpenVip();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 回调接口
     */
    public interface VipGuideListener {
        public void onOpenVip();

        public void onReadAd();

        public void onRateFiveStar();

        public void cancel();
    }


    public void configure(final VipGuideListener listener, int vipMode, String source) {
        this.listener = listener;
        mode = vipMode;
        this.source = source;
    }

    public void show() {
        // Either global check returning true stops the dialog from showing at all.
        if (SimplifyUtil.checkMode())
            return;
        if (SimplifyUtil.checkIsGoh()) {
            return;
        }
        if (mode == 0) {
            return;
        }
        // Visibility is reset on every call, so entries hidden on an earlier show come back before
        // this show's rules apply.
        readAdLayout.setVisibility(View.VISIBLE);
        fiveStarLayout.setVisibility(View.GONE);
        readAdView.setVisibility(View.GONE);
        // 5: 导出, 16: 删除
        if (mode == 5) {
            fiveStarLayout.setVisibility(View.GONE);
            adFreeHint.setText("(免费导出)");
            vipFreeHint.setText("(可无限制导出)");

            boolean tryGoh = SimplifyUtil.isTryGoh();
            boolean praiseClose = SimplifyUtil.isPraiseClose();
            // The rating entry shows only when neither the try flag nor the praise-close flag is
            // set.
            if (!tryGoh && !praiseClose) {
                fiveStarLayout.setVisibility(View.VISIBLE);
            }
            // The read-ad entry is hidden when ad-based export is off or the watched count has
            // reached the limit, for example 3 watched with a limit of 3. In that case, if either
            // flag is set, the rating entry is hidden too and the dialog is not shown.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.getAdNumFromSaveSuccess() >= SimplifyUtil.getAdMaxwatchAdNum()) {
                    readAdLayout.setVisibility(View.GONE);
                    if (tryGoh) {
                        return;
                    }
                    if (praiseClose) {
                        return;
                    }
                }
            } else {
                readAdLayout.setVisibility(View.GONE);
                if (tryGoh) {
                    return;
                }
                if (praiseClose) {
                    return;
                }
            }
        } else if (mode == 16) {
            adFreeHint.setText("(免费删除)");
            vipFreeHint.setText("(可无限制删除)");
            // In delete mode the dialog is shown only when ad-based deleting is switched on.
            if (!SimplifyUtil.isShowAdDelete())
                return;
        }
        // The isShowing check keeps a second call from showing it again while it is already open,
        // though the width and flags are still reapplied.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        int width = -1;
        if (activity != null)
            width = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        // 80% of the screen width, for example 1080 pixels give 864.
        params.width = (int) (width * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
    }
}
