/*
 * Shows a bottom share popup with five targets and a cancel row, and forwards each tap to an
 * OnShareClickListener. Four of the targets first check that a matching app package is installed
 * and show a toast instead when it is missing. Only cancel dismisses the popup, so after a share
 * tap it stays open unless the listener closes it. setMoreVisible hides or shows the "more" row,
 * and the popup slides in and out.
 */
package com.misatix.inlandlib.ui.commom.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lib.utils.R;
import app.lib.utils.listener.OnViewClickListener;
import app.sharing.AppInstallChecker;
import app.animation.AnimationUtils;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup extends BasePopupWindow {
    public View contentView;
    /**
     * May stay null, in which case share taps do nothing beyond the install checks.
     */
    public OnShareClickListener shareClickListener;
    public LinearLayout wechatButton;
    public LinearLayout circleButton;
    public LinearLayout qqButton;
    public LinearLayout zoneButton;
    public LinearLayout moreButton;
    public TextView cancelView;

    public SharePopup(final Context context) {
        super(context);
        contentView =  createPopupById(R.layout.popup_share);
        setContentView(contentView);
        // Views are looked up through contentView directly, right after it is inflated and set.
        wechatButton = (LinearLayout) contentView.findViewById(R.id.ll_wetchat);
        circleButton = (LinearLayout) contentView.findViewById(R.id.ll_circle);
        qqButton = (LinearLayout) contentView.findViewById(R.id.ll_qq);
        zoneButton = (LinearLayout) contentView.findViewById(R.id.ll_zoom);
        moreButton = (LinearLayout) contentView.findViewById(R.id.ll_more);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                SharePopup.this.dismiss();
            }
        });
        wechatButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The check runs on every tap, so installing the app while the popup is open takes
                // effect on the next tap.
                if(!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")){
                    Toast.makeText(context, "你未安装微信APP，暂无法分享。", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (shareClickListener != null) {
                        shareClickListener.onWechatShare();
                    }
                }

            }
        });
        circleButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if(!AppInstallChecker.isAppInstalled(context, "com.tencent.mm")){
                    Toast.makeText(context, "你未安装微信APP，暂无法分享。", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (shareClickListener != null) {
                        shareClickListener.onCircleShare();
                    }
                }
            }
        });
        qqButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Either of two packages satisfies the check, and the toast shows only when
                // neither is installed.
                if (!(AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq") ||
                        AppInstallChecker.isAppInstalled(context, "com.tencent.tim"))) {
                    Toast.makeText(context, "你未安装QQ或者TIM，暂无法分享。", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (shareClickListener != null) {
                        shareClickListener.onQqShare();
                    }
                }
            }
        });
        zoneButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Uses the same either-of-two-packages check as qqButton.
                if (!(AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq") ||
                        AppInstallChecker.isAppInstalled(context, "com.tencent.tim"))) {
                    Toast.makeText(context, "你未安装QQ或者TIM，暂无法分享。", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (shareClickListener != null) {
                        shareClickListener
                                .onZoneShare();
                    }
                }
            }
        });
        // No package check here, so this is the one target that always reaches the listener.
        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (shareClickListener != null) {
                    shareClickListener
                            .onMoreShare();
                }
            }
        });
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationUtils.createSlideOutAnimator(contentView);
    }

    @Override
    public Animator onCreateShowAnimator() {
        return AnimationUtils.createSlideInAnimator(contentView);
    }

    /**
     * GONE also frees the row's space in the layout.
     */
    public void setMoreVisible(boolean isVisible){
        if(isVisible){
            moreButton.setVisibility(View.VISIBLE);
        }else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * One callback per share target. Each is called only after that target's package check, if it
     * has one, passes.
     */
    public interface OnShareClickListener {

        void onWechatShare();

        void onCircleShare();

        void onQqShare();

        void onZoneShare();

        void onMoreShare();
    }
}
