/*
 * Shows a recovery result dialog whose body can hold an ad view built by the caller. The
 * constructor builds nothing: show(listener, adView) stores both and inflates the layout, and
 * after that show() displays it. That call must come first, since until then the dialog and views
 * are null. The ad view is detached from any old parent and added to a container. A one-time
 * pre-draw check narrows the container to 270 dp when the ad is under 300 dp tall. setAdView and
 * clearAd swap or empty the container afterwards.
 */
package app.recover.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.recover.core.R;

public class RecoverAdDialog {
    public AlertDialog dialog;
    public Context context;
    public TextView contentText, hitText;
    public OnAdConfirmListener listener;
    //有广告
    public View adView;
    public LinearLayout adContainer;

    public RecoverAdDialog(Context context) {
        this.context = context;
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recover_success_show_ad, null);
        contentText = view.findViewById(R.id.tv_content);
        adContainer = view.findViewById(R.id.ll_channel_ad);
        hitText = view.findViewById(R.id.tv_hit);
        // Both the hint and the ad container start hidden. The container becomes visible only when
        // an ad view is attached.
        hitText.setVisibility(View.GONE);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        adContainer.setVisibility(View.GONE);
        // The single cancel control both closes the dialog and reports confirmation.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // 加载广告视图
        if (adView != null && adContainer != null) {
            // The listener removes itself on the first pre-draw, so the resize runs once. For
            // example, at density 3.0 a 600 px ad is (int)(600/3 + 0.5) = 200 dp, which is under
            // 300. The container then becomes 810 px wide and 600 px tall, with a 30 px top
            // margin. A 900 px ad, which is 300 dp, keeps its layout params.
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (adView.getHeight() > 0) {
                        int dp = pxToDp(context, adView.getHeight());
                        if (dp < 300) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    dpToPx(context, 270), // 宽度设为270dp
                                    adView.getHeight() // 高度与广告视图一致
                            );
                            layoutParams.topMargin = dpToPx(context, 10); // 顶部边距10dp
                            adContainer.setLayoutParams(layoutParams);
                        }
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews(); // 先清空之前的内容
            // A view can have only one parent, so the ad is detached from wherever it was before
            // being added here.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                // 视图已有父容器，先移除
                parent.removeView(adView);
            }
            adContainer.addView(adView);
        }

        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void clearAd() {
        // adView is not cleared, so isAdViewEmpty still reports false afterwards.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }


    public void show() {
        // Exceptions from showing are swallowed. This includes the null dialog when initViews has
        // not yet run.
        try {
            // In any of these three modes the ad container is hidden, but the dialog is still
            // shown.
            if (SimplifyUtil.checkMode() || SimplifyUtil.isCloseAd() || SimplifyUtil.checkIsGoh()) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            dialog.show();
        } catch (Exception e) {

        }
    }


    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This rounds to the nearest pixel. For example, 270 dp at density 2.75 is (int)(742.5 +
        // 0.5) = 743 px.
        return (int) (dp * scale + 0.5f);
    }

    private int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public void setHitText(String text) {
        hitText.setText(text);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void show(OnAdConfirmListener listener, View adView) {
        this.listener = listener;
        this.adView = adView;
        // This only builds the dialog from these values, and show() still has to be called to
        // display it.
        initViews();
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean islCancelable) {
        if (dialog != null) {
            dialog.setCancelable(islCancelable);
            dialog.setCanceledOnTouchOutside(islCancelable);
        }
    }

    public interface OnAdConfirmListener {
        void onConfirm();
    }

    public void setAdView(View adView) {
        this.adView = adView;
        // This lets the ad be replaced after initViews. Before that adContainer is null, so the
        // view is only stored and initViews picks it up. No size adjustment is done on this path.
        if (this.adView != null && adContainer != null) {
            int viewHeight = this.adView.getMeasuredHeight();

            String height = "setAdView: getHeight " + viewHeight;
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews(); // 先清空之前的内容
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                // 视图已有父容器，先移除
                parent.removeView(adView);
            }
            adContainer.addView(adView);
        }
    }

    public boolean isAdViewEmpty() {
        return this.adView == null;
    }

}
