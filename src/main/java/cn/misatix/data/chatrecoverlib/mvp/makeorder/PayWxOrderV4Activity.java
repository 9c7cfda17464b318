/*
 * Order page for one recovery or cleanup service, chosen by a type number from the launch extras,
 * that collects contact details and then places a free booking or a paid order. initEventAndData
 * decides whether the type is free, requests the goods price list (paid only) and a set of
 * text-config keys, and the presenter answers through showGoodList and showTextConfig, which fill
 * the prices, explanation list, scene grid and dialog texts. A submit click passes login and phone
 * checks, then goes through startPayFlow to submitOrder. The presenter's order results come back
 * to showMakeOrder or showUrgentOrder, which start WeChat, Alipay or H5 payment. Payment results
 * lead to an order-detail query, and a paid status shows the success dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.RecoverSceneV5Adapter;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV3View;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.core.base.chatrecover.R;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;
import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import ext.pay.alipay.util.result.PayResult;
import com.blankj.utilcode.util.RegexUtils;
import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in public fields that the presenter callbacks fill in, so most methods depend
 * on which callbacks have already arrived.
 */
public class PayWxOrderV4Activity extends BaseActivity<RecoveryOrderPresenterImpl> implements View.OnClickListener, RecoveryOrderContract.RecoveryOrderView {
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_DATA = "key_for_data";
    /**
     * Set from KEY_RECOVER_TYPE in getBundleData. It stays 0 when there are no extras, and 0 takes
     * the default branches.
     */
    public int selectedRecoverType;
    public MakeOrderCancelDialog recoverDialog;
    public TextView navCenterTitle;
    public TextView serviceNameText;

    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;

    public NestedScrollView scrollView;
    public LinearLayout pricesLayout;
    public LinearLayout paymentLayout;
    public TextView paymentTitle1;
    public TextView paymentTitle2;
    public LinearLayout jiajiLayout;
    public ImageView jiajiCheckImage;
    public TextView jiajiText;
    public TextView jiajiText1;
    /**
     * Flipped by taps on the ll_jiaji row, reset to false by every showGoodList, and sent with
     * every order request.
     */
    public boolean jiajiSelected = false;

    public TextView urgentPriceText;
    public TextView submitPriceText;
    public TextView submitButton;
    public TextView priceText;
    public TextView goodsNameText;
    /**
     * Null until showGoodList parses the goods list. The urgent-row click ignores taps while this
     * or truePrice is null.
     */
    public Float urgentPrice;
    public MyLabelsV3View labelsView;
    public UrgentHitDialog agreementDialog;
    public WxOrderDialog tipDialog;
    public OrderSuccessDialog confirmDialog;

    public GoodListBean.GoodsPriceArrayBean goodsPriceBean;
    public String goodsId;
    /**
     * True until the agreement dialog has been shown once. After that, showAgreementDialog goes
     * straight to startPayFlow.
     */
    public boolean firstLoad = true;
    public WxServiceExplainAdapter explainAdapter;
    public RecyclerView explainRecycler;
    public RecyclerView sceneRecycler;
    public RecoverSceneV5Adapter sceneAdapter;
    /**
     * Recorded by showUrgentOrder and later passed by refreshOrder to the order-detail query.
     */
    public String orderSn;
    public String recoverPageKey, sceneParam, payTipText, jiajiTip;
    public RecoverPageConfigBean.ConfigBean configBean;
    public RecoverPageConfigBean.ConfigStringBean tipConfig;
    /**
     * Parsed from key ck7 in showTextConfig. While it is null, startPayFlow returns at once, so
     * submit taps do nothing until the text config has loaded.
     */
    public RecoverPageConfigBean.ConfigStringBean onoffConfig;
    public Float truePrice;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    /**
     * Set once in initEventAndData; it picks free versus paid for the layout, config keys, dialogs
     * and presenter calls.
     */
    public boolean isFree;
    /**
     * Holds the Alipay subscription so onDestroy can dispose it.
     */
    public ApiErrorObserver<String> payDisposable;
    /**
     * Screen y of the scroll view's top, stored by the first scrollToInput call; while it is 0,
     * scrolling is still possible.
     */
    public int scrollHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v4;
    }

    @Override
    public void initEventAndData() {

        // initEventAndData needs selectedRecoverType and the views, which initToolbar sets up
        // through getBundleData and initViews.
        isFree = SimplifyUtil.isFreeFunction(selectedRecoverType);
        if (isFree) {
            pricesLayout.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        } else {
            pricesLayout.setVisibility(View.VISIBLE);
            jiajiLayout.setVisibility(View.VISIBLE);
            submitButton.setText("立即购买");
            // Only paid types request the goods list; its reply arrives in showGoodList.
            mPresenter.loadGoodsPage(6, selectedRecoverType);
        }
        // Each branch requests one comma-separated key string. The first key is the explanation
        // list (free or paid variant), the fifth is the scene config that showTextConfig parses
        // for the same type, and ck21 to ck24 supply tip texts. For example, paid type 14 requests
        // "ck17,ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24".
        switch (selectedRecoverType) {
            case 3://微信聊天记录恢复检测
                serviceNameText.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            case 14://qq聊天记录恢复
                serviceNameText.setText("QQ消息恢复");
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            case 17:
                serviceNameText.setText("QQ消息清除");
                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18") + ",ck7,ck8,ck9,ck37,ck21,ck22,ck23,ck24");
                break;
            case 18:
                serviceNameText.setText("微信消息清除");
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19") + ",ck7,ck8,ck9,ck36,ck21,ck22,ck23,ck24");
                break;
            case 22://微信好友备份
                serviceNameText.setText("微信好友备份");
                mPresenter.loadTextConfig((isFree ? "ck29" : "ck19") + ",ck7,ck8,ck9,ck33,ck21,ck22,ck23,ck24");
                break;
            case 23://QQ好友备份
                serviceNameText.setText("QQ好友备份");
                mPresenter.loadTextConfig((isFree ? "ck30" : "ck19") + ",ck7,ck8,ck9,ck34,ck21,ck22,ck23,ck24");
                break;
            case 24://拉黑好友恢复
                serviceNameText.setText("拉黑好友恢复");
                mPresenter.loadTextConfig((isFree ? "ck31" : "ck19") + ",ck7,ck8,ck9,ck35,ck21,ck22,ck23,ck24");
                break;
            default:
                serviceNameText.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;

        }
    }

    @Override
    public void initToolbar() {
        // Fills selectedRecoverType from the extras before initEventAndData reads it.
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        initViews();
    }

    @Override
    public void inject() {
        // Creates the presenter only when none has been set already.
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }


    /**
     * Disposes only a live subscription, so repeated calls are harmless.
     */
    private void disposeObserver() {
        if (payDisposable != null && !payDisposable.isDisposed())
            payDisposable.dispose();
    }

    private void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
    }

    private void initViews() {
        navCenterTitle = findViewById(R.id.tv_navigation_bar_center);
        serviceNameText = findViewById(R.id.tv_service_name);

        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);
        submitPriceText = findViewById(R.id.tv_submit_price);
        pricesLayout = findViewById(R.id.ll_price);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiText1 = findViewById(R.id.tv_jiaji1);
        jiajiCheckImage = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        submitButton = findViewById(R.id.tv_btn_submit);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        priceText = findViewById(R.id.tv_price);
        goodsNameText = findViewById(R.id.tv_goods_name);
        jiajiLayout.setOnClickListener(this);
        labelsView = findViewById(R.id.mylabel);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.ll_payment).setOnClickListener(this);
        initExplainList();

        sceneRecycler = findViewById(R.id.rv_sence);
        // The scene grid uses three columns; showTextConfig fills it from configBean.
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneAdapter = new RecoverSceneV5Adapter();
        sceneRecycler.setAdapter(sceneAdapter);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    public void navigateBack() {

        // The dialog is created once and reused; its text and listener are reset on every back
        // press so that recoverPageKey is current.
        if (recoverDialog == null) {
            recoverDialog = new MakeOrderCancelDialog(this);
        }
        recoverDialog.setContentText(recoverPageKey);
        recoverDialog.setConfirmListener(new MakeOrderCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        // Only types 3, 2 and 14 ask for confirmation before leaving; every other type closes at
        // once.
        if (selectedRecoverType == 3 ||
                selectedRecoverType == 2 ||
                selectedRecoverType == 14) {
            recoverDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops taps that come too close together, which keeps a double tap from placing two
        // orders.
        if (isFastRepeatClick()) return;
        int id = view.getId();
        int id1 = R.id.iv_navigation_bar_left;
        if (id == id1) {
            navigateBack();
        } else if (id == R.id.ll_container_pay) {
            // An order needs a logged-in user; otherwise the login screen opens and the click
            // ends.
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }
            // For an empty phone number, the page also scrolls the phone field into view using its
            // screen y position.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToInput(location[1]);
                return;
            }
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Free types skip the agreement dialog and the urgent-switch check.
            if (isFree) {
                startPayFlow();
                return;
            }
            //付费
            if (!SimplifyUtil.isUrgentOn()) {
                showAgreementDialog();
                return;
            }
            // With the urgent switch on, a paid order skips the agreement dialog.
            startPayFlow();

        } else if (id == R.id.ll_payment) {
            // The web page title is the text between 《 and 》: for the title "Read 《Terms》",
            // "Terms" is passed with the protocol URL.
            String title = paymentAgreement.getTitle();
            String replace = title.substring(title.indexOf("《") + 1, title.indexOf("》"));
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), replace));
        } else if (id == R.id.ll_jiaji) {

            // While the urgent switch is off, a tap only shows the ck24 tip.
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(jiajiTip);
                return;
            }
            if (truePrice == null || urgentPrice == null) {
                return;
            }
            // Each accepted tap toggles the selection and redraws the row and the total.
            jiajiSelected = !jiajiSelected;
            refreshPriceUi();
        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");

                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToInput(location[1]);
                return;
            }
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // After the same phone checks as submit, the phone number is copied into the WeChat id
            // field.
            wxEdit.setText(phoneEdit.getText().toString());
        }
    }

    /**
     * scrollY is a screen y coordinate; subtracting the scroll view's own screen top gives the
     * distance to scroll. For example, a field at y=900 in a view whose top is at 200 scrolls by
     * 700. The body runs only while scrollHeight is 0; it then stores a nonzero top, and later
     * calls do nothing.
     */
    public void scrollToInput(final int scrollY) {
        if (scrollHeight == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollHeight = location[1];
            scrollView.fling(scrollY - scrollHeight);
            scrollView.smoothScrollBy(0, scrollY - scrollHeight);
        }
    }

    private void startPayFlow() {
        if (onoffConfig == null) {
            //配置未加载完成
            return;
        }

        // Free bookings carry an empty goods id and pay type, and submitOrder sends them to
        // makeRecoveryOrder.
        if (isFree) {
            submitOrder("", "");
            return;
        }
        // When the ck7 switch is "on", the order waits for the tip dialog's click. goodsId is read
        // at click time through getGoodsId, so a goods list that arrives later is used. Pay type
        // "2" makes showUrgentOrder open Alipay.
        if (onoffConfig.getOnoff().equals("on")) {
            if (tipDialog == null) {
                tipDialog = new WxOrderDialog(this);
            }
            tipDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitOrderFor(PayWxOrderV4Activity.this, getGoodsId(PayWxOrderV4Activity.this), "2");
                }
            });
            tipDialog.setContentText(onoffConfig.getContent());
            tipDialog.show();
        } else {
            submitOrder(goodsId, "2");
        }
    }

    /**
     * Shows the ck8 tip text when the urgent switch is on or the order is free. It shows the ck23
     * text only for a paid order with the switch off.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new OrderSuccessDialog(this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            confirmDialog.setContent(tipConfig.getContent());
        } else {
            if (isFree) {
                confirmDialog.setContent(tipConfig.getContent());
            } else {
                confirmDialog.setContent(payTipText);
            }
        }
        confirmDialog.show();
    }

    /**
     * The first call shows the dialog with the ck22 text; its back-home listener continues into
     * startPayFlow. Later calls skip the dialog because firstLoad is then false.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new UrgentHitDialog(this);
        }
        agreementDialog.setContent(sceneParam);
        agreementDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                refreshPayFlow(PayWxOrderV4Activity.this);
            }
        });
        if (firstLoad) {
            agreementDialog.show();
            firstLoad = false;
        } else {
            startPayFlow();
        }
    }

    /**
     * Redraws the urgent row and the total. It needs truePrice, and when selected also
     * urgentPrice, to be non-null; both callers ensure that.
     */
    private void refreshPriceUi() {

        if (jiajiSelected) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiText1.setTextColor(Color.parseColor("#FF5E00"));
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            // BigDecimal avoids float rounding when adding the urgent price
            BigDecimal b1 = new BigDecimal(Float.toString(truePrice.floatValue()));
            BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice.floatValue()));
            // For example, truePrice 9.9 and urgentPrice 5.0 become "9.9" and "5.0", sum to 14.9,
            // and show as "（ " + symbol + "14.9 ）".
            float aFloat = b1.add(b2).floatValue();
            submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + aFloat + " ）");
        } else {
            jiajiText.setTextColor(this.getResources().getColor(R.color.text_gray_222222));
            jiajiText1.setTextColor(this.getResources().getColor(R.color.text_gray_222222));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_jiaji);
            // Unselected, the total is truePrice alone, printed through Float's string form, such
            // as 9.9.
            submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + truePrice + " ）");
        }
    }

    /**
     * Static bridges like this one and the two below let anonymous listeners reach the private
     * flow and goodsId of the given activity instance.
     */
    public static void refreshPayFlow(PayWxOrderV4Activity context) {
        context.startPayFlow();
    }

    public static void submitOrderFor(PayWxOrderV4Activity context, String goodsId, String payType) {
        context.submitOrder(goodsId, payType);
    }

    /**
     * Both presenter calls send the type as a string, phone, QQ, WeChat id, device info, an empty
     * string, the note and the urgent flag. Only the paid call adds goodsId and payType.
     */
    private void submitOrder(String goodsId, String payType) {
        if (isFree) {
            mPresenter.makeRecoveryOrder(selectedRecoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), "", contentEdit.getText().toString(), jiajiSelected);

        } else {
            mPresenter.makeUrgentRecoveryOrder(selectedRecoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), "", contentEdit.getText().toString(), goodsId, payType, jiajiSelected);
        }

    }


    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, selectedRecoverType keeps 0.
        if (extras != null) {
            selectedRecoverType = extras.getInt(KEY_RECOVER_TYPE);
        }
    }

    /**
     * Builds the extras that getBundleData reads back; callers pass this bundle when starting the
     * activity.
     */
    public static Bundle buildArgs(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        return args;
    }


    @Override
    public void showMakeOrder(MakeOrderBean bean) {

        // A completed free booking goes straight to the success dialog, since no payment follows.
        showConfirmDialog();
    }

    public static String getGoodsId(PayWxOrderV4Activity context) {
        return context.goodsId;
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // Only the first price entry is used; its goods id is the one later ordered.
        goodsPriceBean = bean.getGoods_price_array().get(0);
        goodsId = goodsPriceBean.getGoods_id();
        String goods_true_price = goodsPriceBean.getGoods_true_price();
        urgentPriceText.setText(goodsPriceBean.getUrgent_price());
        urgentPrice = Float.valueOf(goodsPriceBean.getUrgent_price());
        truePrice = Float.valueOf(goods_true_price);
        submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + goods_true_price + " ）");
        priceText.setText("" + goods_true_price);
        goodsNameText.setText(goodsPriceBean.getGoods_name_alias() + "：");
        // A reloaded goods list clears the urgent selection, so the total starts at the base
        // price.
        jiajiSelected = false;
        refreshPriceUi();
    }

    @Override
    public void showUrgentOrder(MakeOrderBean bean, String payType) {

        // Recorded before payment starts so that refreshOrder can query this order.
        orderSn = bean.getOrder_sn();

        // "1" sends a WeChat SDK payment, "2" runs Alipay, and any other type opens the H5
        // confirmation page after saving the order number under "pay_order_sn". Type "9" also
        // launches a WeChat mini program, using the bean's appid as its user name and its url as
        // the page path.
        switch (payType) {
            case "1":
                startWxPay(bean.getUrl());
                break;
            case "2":
                startAlipayPay(bean.getUrl());
                String url = "url:" + bean.getUrl();
                break;
            default:

                SPUserUitl.set("pay_order_sn", orderSn);
                startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(bean, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
                if (payType.equals("9")) {
                    String mAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(PayWxOrderV4Activity.this.mActivity, mAppId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = bean.getAppid(); // 小程序原始id
                    req.path = bean.getUrl(); // 拉起小程序页面的路径
                    req.miniprogramType = 0;
                    api.sendReq(req);
                }
                break;
        }

    }

    @Override
    public void showWxPayResult(int payResult) {
        // Only result 0 schedules an order refresh; other results are ignored here.
        if (payResult == 0) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean bean) {

        // Only pay_status 2 shows the success dialog; other statuses leave the page as it is.
        if (bean.getPay_status() == 2) {
            showConfirmDialog();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        // Every step shares one try block, so an exception skips all the steps after it and is
        // only printed. The four tip texts are set first, so they survive any later parse failure.
        // A failure before ck7 is parsed leaves onoffConfig null, and startPayFlow then stays
        // blocked.
        try {
            recoverPageKey = bean.getCk21();
            sceneParam = bean.getCk22();
            payTipText = bean.getCk23();
            jiajiTip = bean.getCk24();
            Gson gson = new Gson();
            List<String> listexplain = new ArrayList<>();
            String isFreeText = "isFree:" + isFree;
            // ck10 is the default scene config. Types 17, 18, 22, 23 and 24 replace it with the
            // key that initEventAndData requested for them.
            configBean = gson.fromJson(bean.getCk10(), RecoverPageConfigBean.ConfigBean.class);
            switch (selectedRecoverType) {
                case 2:
                    // Each explanation key holds a JSON array of strings, and isFree picks the
                    // same key that initEventAndData requested.
                    listexplain = gson.fromJson(isFree ? bean.getCk1() : bean.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 3://微信聊天记录恢复检测
                    listexplain = gson.fromJson(isFree ? bean.getCk2() : bean.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 14:
                    listexplain = gson.fromJson(isFree ? bean.getCk4() : bean.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 17:
                    listexplain = gson.fromJson(isFree ? bean.getCk5() : bean.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    configBean = new Gson().fromJson(bean.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 18:
                    listexplain = gson.fromJson(isFree ? bean.getCk6() : bean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    configBean = new Gson().fromJson(bean.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 22:
                    listexplain = gson.fromJson(isFree ? bean.getCk29() : bean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    configBean = new Gson().fromJson(bean.getCk33(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 23:
                    listexplain = gson.fromJson(isFree ? bean.getCk30() : bean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    configBean = new Gson().fromJson(bean.getCk34(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 24:
                    listexplain = gson.fromJson(isFree ? bean.getCk31() : bean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    configBean = new Gson().fromJson(bean.getCk35(), RecoverPageConfigBean.ConfigBean.class);

                    break;
                // Types other than 17, 18, 22, 23 and 24 keep the configBean parsed from the
                // shared scene key before this switch.
                default:
                    break;
            }
            String sizeText = "listexplain.size():" + listexplain.size();
            // Replaces the explanation rows with the parsed list.
            explainAdapter.setNewInstance(listexplain);
            tipConfig = gson.fromJson(bean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            onoffConfig = gson.fromJson(bean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(bean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);


            sceneAdapter.setNewInstance(configBean.getContent());
            // The agreement row shows only for paid orders whose ck9 switch is "on".
            paymentLayout.setVisibility(isFree ? View.GONE : paymentAgreement.getOnoff().equals("on") ? View.VISIBLE : View.GONE);
            String title = paymentAgreement.getTitle();
            // The title must contain "《" and "》" in that order. If either is missing, substring
            // throws and is caught, after the tip texts are set.
            int start = title.indexOf("《");
            int end = title.indexOf("》");
            // For the title "Read 《Terms》", the first text gets "Read " and the second gets
            // "《Terms》", brackets included.
            paymentTitle1.setText(title.substring(0, start));
            paymentTitle2.setText(title.substring(start, end + 1));

            // The labels show the same content list as the scene grid.
            labelsView.setLabels(configBean.getContent());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void refreshOrder() {
        // Queries the order that showUrgentOrder recorded; showCallbackOrderDetail receives the
        // answer.
        mPresenter.loadCallbackOrderDetail(orderSn);
    }


    /**
     * Splits the server URL as "key=value&key=value" into WeChat PayReq fields. Each pair must
     * contain "="; a pair such as "sign" with no "=" makes strings1[1] throw
     * ArrayIndexOutOfBounds. A pair is split at its first "=", so for "sign=ab=c" "ab=c" is kept.
     */
    private void startWxPay(String url) {
        String[] strings = url.split("&");

        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < strings.length; i++) {
            String[] strings1 = strings[i].split("=", 2);
            // Pairs with an empty key are skipped, so an empty URL, which splits to one empty
            // string, adds nothing.
            if (!TextUtils.isEmpty(strings1[0])) {
                params.put(strings1[0], strings1[1]);
            }

        }
        // Without any pair, no request is sent. A missing key leaves its PayReq field null.
        if (params.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, params.get("appid"));
            PayReq request = new PayReq();
            request.appId = params.get("appid");
            request.partnerId = params.get("partnerid");
            request.prepayId = params.get("prepayid");
            request.packageValue = params.get("package");
            request.nonceStr = params.get("noncestr");
            request.timeStamp = params.get("timestamp");
            request.sign = params.get("sign");
            api.sendReq(request);

        }
    }

    /**
     * Only status "9000" schedules an order refresh. "4000", "4001" and "6002" each show their own
     * toast, and "6001" or any other status does nothing.
     */
    public void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        if (resultInfo.equals("9000")) {
            mPresenter.scheduleOrderRefresh();
        } else if (resultInfo.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultInfo.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultInfo.equals("6001")) {
        } else if (resultInfo.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }

    }

    /**
     * PayTask.pay waits for the Alipay flow and returns its result string, which onNext passes to
     * handleAlipayResult. The subscription is kept in payDisposable so that onDestroy can cancel
     * it.
     */
    public void startAlipayPay(String pay_url) {
        payDisposable = Observable.just(pay_url)
                .map((s) -> {
                    PayTask alipay = new PayTask(mActivity);
                    return alipay.pay(s, true);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error in the chain, including one thrown by PayTask, ends in this
                        // failure toast after the base handler.
                        showToast("支付失败");
                    }
                });
    }


    @Override
    public void onDestroy() {
        // The Alipay subscription is disposed before the base teardown, so a late result no longer
        // reaches this screen.
        disposeObserver();
        super.onDestroy();
    }
}
