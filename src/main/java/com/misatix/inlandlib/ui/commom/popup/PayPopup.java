/*
 * Shows a bottom popup listing up to six payment options and turns taps into calls on an
 * OnPayClickListener. The constructor inflates the layout, decides six show flags once from a
 * Boolean array, wires each option and sets its visibility. showRecommend marks at most one option
 * with a text, chosen by a numeric type code. showPopupWindow skips the popup when exactly one
 * flag is set and calls that option's listener method at once, so the listener should be set
 * before it is called. Several paths first check that a given app package is installed and show a
 * toast instead of calling the listener.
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

public class PayPopup extends BasePopupWindow {
    /**
     * Inflated popup root, also the target of the slide animators.
     */
    public View contentView;
    public OnPayClickListener payClickListener;
    /**
     * The recommend containers and texts are only changed by showRecommend.
     */
    public LinearLayout wechatRecommendContainer;
    public TextView wechatRecommendText;
    public LinearLayout aliRecommendContainer;
    public TextView aliRecommendText;
    public LinearLayout wechatH5RecommendContainer;
    public TextView wechatH5RecommendText;
    public LinearLayout aliH5RecommendContainer;
    public TextView aliH5RecommendText;
    public LinearLayout aliScanRecommendContainer;
    public TextView aliScanRecommendText;
    public LinearLayout wechatMiniRecommendContainer;
    public TextView wechatMiniRecommendText;
    public Context context;
    /**
     * These flags are set once in the constructor. They drive both the option visibility and the
     * shortcut in showPopupWindow.
     */
    public boolean showWechat = false;
    public boolean showWechatH5 = false;
    public boolean showAli = false;
    public boolean showAliH5 = false;
    public boolean showWechatMini = false;
    public boolean showAliScan = false;



    /**
     * payTypes order: 0 wechat, 1 wechatH5, 2 ali, 3 aliH5, 4 wechatMini, 5 aliScan.
     */
    public PayPopup(Context context, Boolean[] payTypes) {
        super(context);
        this.context = context;
        contentView =  createPopupById(R.layout.popup_pay);
        setContentView(contentView);
        final LinearLayout wechatButton = (LinearLayout) findViewById(R.id.ll_wetchat);
        final LinearLayout wechatH5Button = (LinearLayout) findViewById(R.id.ll_wetchat_h5);
        LinearLayout aliButton = (LinearLayout) findViewById(R.id.ll_ali);
        LinearLayout aliH5Button = (LinearLayout) findViewById(R.id.ll_ali_h5);
        LinearLayout aliScanButton = (LinearLayout) findViewById(R.id.ll_ali_scan);
        LinearLayout wechatMiniButton = (LinearLayout) findViewById(R.id.ll_wetchat_mini);
        wechatRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat);
        wechatRecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat);
        wechatH5RecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat_h5);
        wechatH5RecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat_h5);
        aliRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali);
        aliRecommendText = (TextView) findViewById(R.id.tv_recommend_ali);
        aliH5RecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_h5);
        aliH5RecommendText = (TextView) findViewById(R.id.tv_recommend_ali_h5);
        aliScanRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_scan);
        aliScanRecommendText = (TextView) findViewById(R.id.tv_recommend_ali_scan);
        wechatMiniRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat_mini);
        wechatMiniRecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat_mini);

        TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);

        // A null array or one with fewer than four entries falls back to wechat plus ali. For
        // example, {true, false} gives that default, not just wechat.
        if(payTypes==null||payTypes.length<4){
            showWechat = true;
            showWechatH5 = false;
            showAli = true;
            showAliH5 = false;
            showWechatMini = false;
            showAliScan = false;
        }else {
            // Auto-unboxing throws a NullPointerException if any read element is null, so each
            // entry that is used must be non-null.
            showWechat = payTypes[0];
            showWechatH5 = payTypes[1];
            showAli = payTypes[2];
            showAliH5 = payTypes[3];
            // The length checks make trailing entries optional. A four-element array leaves
            // showWechatMini and showAliScan false, and five elements read index 4 only.
            showWechatMini = payTypes.length > 4 && payTypes[4];
            showAliScan = payTypes.length > 5 && payTypes[5];
        }
        wechatButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The popup is dismissed before the check, so a missing app leaves only the toast
                // on screen. A null listener makes the tap just close the popup.
                PayPopup.this.dismiss();
                if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (payClickListener != null) {
                        payClickListener.onWechatPay();
                    }
                }

            }
        });
        wechatH5Button.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                PayPopup.this.dismiss();
                if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (payClickListener != null) {
                        payClickListener.onWechatH5Pay();
                    }
                }

            }
        });
        // Unlike the other ali paths, neither aliButton nor aliH5Button checks for an installed
        // app before calling the listener.
        aliButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                PayPopup.this.dismiss();
                if (payClickListener != null) {
                    payClickListener.onAliPay();
                }
            }
        });
        aliH5Button.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                PayPopup.this.dismiss();
                if (payClickListener != null) {
                    payClickListener.onAliH5Pay();
                }
            }
        });
        wechatMiniButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                PayPopup.this.dismiss();
                if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (payClickListener != null) {
                        payClickListener.onWechatMiniPay();
                    }
                }

            }
        });
        aliScanButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                PayPopup.this.dismiss();
                if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.eg.android.AlipayGphone")){
                    Toast.makeText(PayPopup.this.context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (payClickListener != null) {
                        payClickListener.onAliScanPay();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PayPopup.this.dismiss();
            }
        });
        // GONE, unlike INVISIBLE, also frees the row's space, so the rows that stay close up.
        if(showWechat){
            wechatButton.setVisibility(View.VISIBLE);
        }else{
            wechatButton.setVisibility(View.GONE);
        }
        if(showWechatH5){
            wechatH5Button.setVisibility(View.VISIBLE);
        }else{
            wechatH5Button.setVisibility(View.GONE);
        }
        if(showWechatMini){
            wechatMiniButton.setVisibility(View.VISIBLE);
        }else {
            wechatMiniButton.setVisibility(View.GONE);
        }
        if(showAli){
            aliButton.setVisibility(View.VISIBLE);
        }else {
            aliButton.setVisibility(View.GONE);
        }
        if(showAliH5){
            aliH5Button.setVisibility(View.VISIBLE);
        }else {
            aliH5Button.setVisibility(View.GONE);
        }
        if(showAliScan){
            aliScanButton.setVisibility(View.VISIBLE);
        }else{
            aliScanButton.setVisibility(View.GONE);
        }
    }



    public void setOnPayClickListener(OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * All six containers are hidden first, so at most one shows afterwards. Codes 1, 6, 2, 7, 9
     * and 10 pick wechat, wechatH5, ali, aliH5, wechatMini and aliScan; any other code leaves all
     * hidden. For example, showRecommend(7, "x") shows only the aliH5 row with "x".
     */
    public void showRecommend(int payType, String text){
        wechatRecommendContainer.setVisibility(View.GONE);
        wechatH5RecommendContainer.setVisibility(View.GONE);
        wechatMiniRecommendContainer.setVisibility(View.GONE);
        aliRecommendContainer.setVisibility(View.GONE);
        aliH5RecommendContainer.setVisibility(View.GONE);
        aliScanRecommendContainer.setVisibility(View.GONE);
        switch (payType){
            case 1:
                wechatRecommendContainer.setVisibility(View.VISIBLE);
                wechatRecommendText.setText(text);
                break;
            case 6:
                wechatH5RecommendContainer.setVisibility(View.VISIBLE);
                wechatH5RecommendText.setText(text);
                break;
            case 2:
                aliRecommendContainer.setVisibility(View.VISIBLE);
                aliRecommendText.setText(text);
                break;
            case 7:
                aliH5RecommendContainer.setVisibility(View.VISIBLE);
                aliH5RecommendText.setText(text);
                break;
            case 9:
                wechatMiniRecommendContainer.setVisibility(View.VISIBLE);
                wechatMiniRecommendText.setText(text);
                break;
            case 10:
                aliScanRecommendContainer.setVisibility(View.VISIBLE);
                aliScanRecommendText.setText(text);
                break;
            default:
                break;
        }
    }

    /**
     * Both animators act on contentView, so the sheet slides in when shown and out when dismissed.
     */
    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationUtils.createSlideOutAnimator(contentView);
    }

    @Override
    public Animator onCreateShowAnimator() {
        return AnimationUtils.createSlideInAnimator(contentView);
    }


    /**
     * Exactly one flag set means the popup is not shown and that option runs at once. For example,
     * flags {false, false, true, false} call onAliPay directly. With none or several flags set,
     * the popup is shown; when none are set, every row is hidden.
     */
    @Override
    public void showPopupWindow() {
       if(showWechat&&!showAli&&!showWechatH5&&!showAliH5&&!showWechatMini&&!showAliScan){
           // This toast differs from the one in the tap handlers and lacks the closing sentence.
           if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
               Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
           }
           else {
               if (payClickListener != null) {
                   payClickListener.onWechatPay();
               }
           }
       }
       else if(!showWechat&&showAli&&!showWechatH5&&!showAliH5&&!showWechatMini&&!showAliScan){
           // No install check on this path, matching aliButton's tap handler.
           if (payClickListener != null) {
               payClickListener.onAliPay();
           }
       }
       else if(!showWechat&&!showAli&&showWechatH5&&!showAliH5&&!showWechatMini&&!showAliScan){
           if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
               Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
           }
           else {
               if (payClickListener != null) {
                   payClickListener.onWechatH5Pay();
               }
           }
       }else if(!showWechat&&!showAli&&!showWechatH5&&showAliH5&&!showWechatMini&&!showAliScan){
           // Unlike aliH5Button's tap handler, this single-option path checks for the app package
           // before calling onAliH5Pay.
           if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.eg.android.AlipayGphone")){
               Toast.makeText(PayPopup.this.context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
           }
           else {
               if (payClickListener != null) {
                   payClickListener.onAliH5Pay();
               }
           }
       }else if(!showWechat&&!showAli&&!showWechatH5&&!showAliH5&&showWechatMini&&!showAliScan){

           if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.tencent.mm")){
               Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
           }
           else {
               if (payClickListener != null) {
                   payClickListener.onWechatMiniPay();
               }
           }
       }else if(!showWechat&&!showAli&&!showWechatH5&&!showAliH5&&!showWechatMini&&showAliScan){
           if(!AppInstallChecker.isAppInstalled(PayPopup.this.context, "com.eg.android.AlipayGphone")){
               Toast.makeText(PayPopup.this.context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
           }
           else {
               if (payClickListener != null) {
                   payClickListener.onAliScanPay();
               }
           }
       }else{
           super.showPopupWindow();
       }
    }

    /**
     * One method per option. Each is reached either from that option's tap or from the
     * single-option shortcut in showPopupWindow.
     */
    public interface OnPayClickListener {
        void onWechatPay();
        void onWechatH5Pay();
        void onAliPay();
        void onAliH5Pay();
        void onWechatMiniPay();
        void onAliScanPay();
    }
}
