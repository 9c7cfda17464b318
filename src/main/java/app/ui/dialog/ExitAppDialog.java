/*
 * Builds the exit prompt as a dialog fragment with cancel and confirm buttons and an optional ad
 * view hosted in a container. Callers hand in the ad view and an AdListener before the layout is
 * bound. bindViews then wires the buttons. When an ad view exists and all three SimplifyUtil
 * checks return false, bindViews moves the ad into the container and resizes it on its first
 * pre-draw pass. Confirm dismisses the dialog before notifying the listener, cancel only notifies
 * it, and clearAd empties the container again.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.recover.core.AppResources;
import app.ui.widget.BaseDialogFragment;
import org.jetbrains.annotations.NotNull;

/**
 * 退出应用弹窗
 */
public class ExitAppDialog extends BaseDialogFragment {
    /**
     * Assigned in bindViews, so it stays null until the layout is bound; the methods that touch it
     * check for that.
     */
    public LinearLayout adContainer;
    public View adView;
    public AdListener adListener;

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.dialog_exit_app;
    }

    public interface AdClickListener {
        void onAdClick();

        void onAdClose();
    }

    public interface AdListener {
        void onConfirm();

        void cancel();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    /**
     * Call this before the dialog is shown, because bindViews reads adView only once, when the
     * layout is bound.
     */
    public void setAdContent(AdListener adListener, View adView) {
        this.adView = adView;
        this.adListener = adListener;
    }

    /**
     * Once the container exists and the ad may be shown, this makes the container visible, clears
     * it and detaches the view from any previous parent.
     */
    public void setAdView(View adView) {
        this.adView = adView;
        if (adView != null && adContainer != null && !SimplifyUtil.checkMode() && !SimplifyUtil.checkIsGoh() &&
                !SimplifyUtil.isCloseAd()) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            ViewGroup container = (ViewGroup) adView.getParent();
            if (container != null) {
                container.removeView(adView);
            }
        }
    }


    @Override
    public void bindViews(View view) {
        adContainer = view.findViewById(AppResources.Id.ll_channel_ad);
        adContainer.setVisibility(View.GONE);
        // Cancel only notifies the listener and leaves dismissing to the caller.
        view.findViewById(AppResources.Id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.cancel();
                }
            }
        });
        view.findViewById(AppResources.Id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
                if (adListener != null) {
                    adListener.onConfirm();
                }
            }
        });

        if (adView != null && adContainer != null && !SimplifyUtil.checkMode() && !SimplifyUtil.checkIsGoh() &&
                !SimplifyUtil.isCloseAd()) {
            ViewTreeObserver observer = adView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the resize run only once, on the first
                    // draw after the ad is attached.
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int adHeight = adView.getHeight();
                    RelativeLayout.LayoutParams ll;
                    if (adHeight > 0 && getContext() != null) {
                        // Example: a 1200 px tall view at density 2.75 gives 1200/2.75 + 0.5 =
                        // 436.86, truncated to 436 dp. That is over 420, so the view is fixed at
                        // 310 by 420 dp. A 300 dp view stays 310 dp wide with its own height.
                        int ad_height = pxToDp(getContext(), adView.getHeight());
                        if (ad_height > 420) {
                            ll = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), dpToPx(getContext(), 420));
                        } else {
                            ll = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                        ll.topMargin = dpToPx(getContext(), 10);
                        adView.setLayoutParams(ll);
                    }
                    // Returning true lets the current frame draw. A height of 0 or a detached
                    // fragment leaves the layout params unchanged.
                    return true;
                }
            });
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            // A view that already has a parent cannot be added to another one, so it is detached
            // before addView.
            ViewGroup container = (ViewGroup) adView.getParent();
            if (container != null) {
                container.removeView(adView);
            }
            adContainer.addView(adView);
        }
    }

    /**
     * Called by the confirm button before the AdListener is told, so the dialog is already
     * dismissing when the listener runs.
     */
    public void onConfirm() {
        dismiss();
    }

    public boolean hasNoAdView() {
        return adView == null;
    }

    /**
     * Does nothing before the views are bound, and in that case adView stays set.
     */
    public void clearAd() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
            adView = null;
        }
    }

    @Override
    public void show(@NonNull @NotNull FragmentManager manager, @Nullable @org.jetbrains.annotations.Nullable String tag) {
        super.show(manager, tag);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * is 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
