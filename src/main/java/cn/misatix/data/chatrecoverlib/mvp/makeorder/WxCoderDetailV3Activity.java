/*
 * Shows an engineer's booking page for a recovery or clearing service, collects contact details,
 * and submits a free or a paid (optionally urgent) order through RecoveryOrderPresenterImpl.
 * initToolbar reads the intent extras and binds the views, then initEventAndData asks the
 * presenter for the goods price (paid mode only) and the text configuration. The presenter answers
 * through showGoodList and showTextConfig, which fill fields that later clicks depend on. The
 * submit click validates the phone, passes through the notice and confirm dialogs to submitOrder,
 * and showUrgentOrder sends payment by pay_type to WeChat, Alipay or an H5 confirmation screen.
 * Payment results lead to an order-detail query whose paid status opens the success dialog.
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
import cn.misatix.data.http.core.bean.order.EngineerBean;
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

import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.data.lib.recover.R;
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.WxOrderDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.util2.DeviceInfo;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;

import ext.pay.alipay.util.result.PayResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WxCoderDetailV3Activity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {

    /**
     * Extra keys shared by buildArguments, which writes the bundle, and getBundleData, which reads
     * it back; renaming one side silently breaks the other.
     */
    public static final String recoverTypeKey = "key_for_recover_type";
    public static final String dataKey = "key_for_data";
    public static final String checkResultKey = "key_for_check_result";//排查结果
    public static final String configDataKey = "key_for_config_data";
    /**
     * Service selector read from the extras; it picks the service title, the text-config keys, the
     * explain list and whether leaving the screen asks for confirmation.
     */
    public int recoverType;
    /**
     * Must be non-null before initViews runs, which dereferences it without a check; it is only
     * set when the launching intent carries extras.
     */
    public EngineerBean engineer;
    public String checkResult;//扫描结果
    public MakeOrderCancelDialog exitDialog;
    public UrgentHitDialog noticeDialog;//加急支付提示
    public OrderSuccessDialog payDialog;//付款成功弹框
    public MyLabelsV3View labelsView;
    public RecoverSceneV5Adapter sceneAdapter;
    public RecyclerView sceneRecycler;
    public TextView titleText;

    public ImageView avatarImage;
    public TextView nameText, levelText, descripText, serviceNameText;
    public EditText phoneEdit, wxEdit, qqEdit, contentEdit;
    public NestedScrollView scrollView;
    //付款弹框
    public WxOrderDialog popup;


    /**
     * Stays 0 until the first scrollToInput call records the scroll view's screen top; a nonzero
     * value makes later calls do nothing.
     */
    public int scrollOffset;

    /**
     * Switches the whole screen between the free booking flow and the paid flow: visible price
     * rows, requested config keys, submit path and success text.
     */
    public boolean free;
    public TextView yearsText, numsText;
    public LinearLayout priceLayout;
    public LinearLayout paymentLayout; //协议
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement; //协议
    public TextView paymentTitle1, paymentTitle2; //协议

    public TextView submitPriceText, goodsNameText;

    public LinearLayout jiajiLayout;
    public TextView jiajiText, jiajiText1, urgentPriceText, priceText;
    public TextView submitButton;
    public ImageView jiajiCheckIcon;
    /**
     * Urgent add-on toggle; it is sent with the order and decides whether refreshPriceView shows
     * the base or the summed price.
     */
    public boolean jiajiSelected = false;//加急选中
    public ApiErrorObserver<String> payDisposable;
    public RecyclerView explainRecycler;
    public WxServiceExplainAdapter explainAdapter;
    public RecoverPageConfigBean.ConfigBean config;
    public GoodListBean.GoodsPriceArrayBean goodsPrice;
    /**
     * Both stay null until showGoodList parses them, and the urgent toggle ignores clicks while
     * either is null.
     */
    public Float urgentPrice, truePrice;
    public RecoverPageConfigBean.ConfigStringBean urgentConfig;

    /**
     * Loaded from key ck7 in showTextConfig; showConfirmPopup does nothing while it is null, so
     * submitting only works after the text config has arrived.
     */
    public RecoverPageConfigBean.ConfigStringBean popupConfig;
    public String dialogTitle, dialogContent, payTip, jiajiTip;

    /**
     * Set by showUrgentOrder and used by refreshOrder to look up the payment status of the order
     * just created.
     */
    public String orderSn;//订单号

    public String goodsId;


    /**
     * 释放支付
     */
    private void disposePayment() {
        // Disposes only a live subscription, so calling this twice or before any payment has
        // started is harmless.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_detail_v3;
    }

    @Override
    public void initEventAndData() {
        // Everything below reads free, so it is assigned first; the visibility and button text are
        // chosen from it before any request goes out.
        free = true;

        if (free) {
            priceLayout.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            jiajiLayout.setVisibility(View.VISIBLE);
            submitButton.setText("立即购买");
        }

        // Price lookup only happens in paid mode: engineer levels 2, 3 and 4 each pass their own
        // second argument, and any other level requests nothing, leaving the prices null.
        if (!free) {
            switch (engineer.getLevel()) {
                case 2://普通
                    mPresenter.loadGoodsPage(6, 19);
                    break;
                case 3://中级
                    mPresenter.loadGoodsPage(6, 20);
                    break;
                case 4://高级
                    mPresenter.loadGoodsPage(6, 21);
                    break;
            }
        }

        // Each case asks for its own explain key (one for free, one for paid) plus its own
        // scene-config key, along with the shared ck7, ck8, ck9 and ck21 to ck24; showTextConfig
        // must read the same keys for the same recoverType, so both switches have to be changed
        // together.
        switch (recoverType) {
            case 3:
                serviceNameText.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((free ? "ck2" : ("ck" + "15")) + ",ck7,ck8,ck9,ck40,ck21,ck22,ck23,ck24");
                break;
            case 14:
                serviceNameText.setText("QQ消息恢复");
                mPresenter.loadTextConfig((free ? "ck4" : ("ck" + "17")) + ",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");
                break;
            case 15:
                serviceNameText.setText("QQ好友恢复检测");
                mPresenter.loadTextConfig((free ? "ck30" : ("ck" + "34")) + ",ck7,ck8,ck9,ck39,ck21,ck22,ck23,ck24");
                break;
            case 16:
                serviceNameText.setText("WxId加好友服务");
                mPresenter.loadTextConfig((free ? "ck3" : ("ck" + "16")) + ",ck7,ck8,ck9,ck32,ck21,ck22,ck23,ck24");
                break;
            case 17:
                serviceNameText.setText("QQ消息清除");
                mPresenter.loadTextConfig((free ? "ck5" : ("ck" + "18")) + ",ck7,ck8,ck9,ck37,ck21,ck22,ck23,ck24");
                break;
            case 18:
                serviceNameText.setText("微信消息清除");
                mPresenter.loadTextConfig((free ? "ck6" : ("ck" + "19")) + ",ck7,ck8,ck9,ck36,ck21,ck22,ck23,ck24");
                break;
            default:
                serviceNameText.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((free ? "ck1" : ("ck" + "14")) + ",ck7,ck8,ck9,ck38,ck21,ck22,ck23,ck24");
                break;
        }
    }

    @Override
    public void initToolbar() {
        // Order matters: getBundleData has to fill engineer before initViews reads its name, level
        // and avatar.
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        initViews();
    }

    @Override
    public void inject() {
        // Creates the presenter only if none was supplied, so an already set mPresenter is kept.
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }

    /**
     * Binds every view field and wires the click targets; initEventAndData and the presenter
     * callbacks write into these views, so this must run before them.
     */
    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.tv_navigation_bar_center);
        avatarImage = (ImageView) this.findViewById(R.id.iv_header);
        nameText = (TextView) this.findViewById(R.id.tv_name);
        levelText = (TextView) this.findViewById(R.id.tv_level);
        descripText = (TextView) this.findViewById(R.id.tv_descrip);
        serviceNameText = (TextView) this.findViewById(R.id.tv_service_name);
        phoneEdit = (EditText) this.findViewById(R.id.et_phone);
        wxEdit = (EditText) this.findViewById(R.id.et_wx);
        qqEdit = (EditText) this.findViewById(R.id.et_qq);
        contentEdit = (EditText) this.findViewById(R.id.ed_content);
        scrollView = (NestedScrollView) this.findViewById(R.id.scroll_view);
        paymentLayout = (LinearLayout) this.findViewById(R.id.ll_payment);
        paymentTitle1 = (TextView) this.findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = (TextView) this.findViewById(R.id.tv_payment_title_2);
        submitPriceText = (TextView) this.findViewById(R.id.tv_submit_price);
        priceLayout = (LinearLayout) this.findViewById(R.id.ll_price);
        jiajiLayout = (LinearLayout) this.findViewById(R.id.ll_jiaji);
        jiajiText1 = (TextView) this.findViewById(R.id.tv_jiaji1);
        jiajiCheckIcon = (ImageView) this.findViewById(R.id.iv_ck_jiaji);
        jiajiText = (TextView) this.findViewById(R.id.tv_jiaji);
        submitButton = (TextView) this.findViewById(R.id.tv_btn_submit);
        urgentPriceText = (TextView) this.findViewById(R.id.tv_urgent_price);
        priceText = (TextView) this.findViewById(R.id.tv_price);
        goodsNameText = (TextView) this.findViewById(R.id.tv_goods_name);
        jiajiLayout.setOnClickListener(this);

        labelsView = (MyLabelsV3View) findViewById(R.id.mylabel);


        yearsText = (TextView) findViewById(R.id.tv_years);
        numsText = (TextView) findViewById(R.id.tv_nums);


        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.ll_payment).setOnClickListener(this);
        initExplainList();
        nameText.setText(engineer.getName());
        // Levels 3 and 4 get their own label and style; every other level, including 2, falls back
        // to the standard engineer look.
        switch (engineer.getLevel()) {
            case 3:
                levelText.setText("中级工程师");
                levelText.setTextColor(Color.parseColor("#070C30"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                levelText.setText("高级工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer);
                break;
            default:
                levelText.setText("普通工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer2);
                break;
        }
        descripText.setText("擅长：" + engineer.getSkill());
        Glide.with(this).load(engineer.getAvatar()).circleCrop().into(avatarImage);


        sceneRecycler = (RecyclerView) findViewById(R.id.rv_sence);
        // Scene items are laid out three per row; the adapter stays empty until showTextConfig
        // supplies config content.
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneAdapter = new RecoverSceneV5Adapter();
        sceneRecycler.setAdapter(sceneAdapter);

        yearsText.setText(engineer.getWork_time_str());
        numsText.setText(engineer.getRecover_order_number() + "");
    }

    private void initExplainList() {
        explainRecycler = (RecyclerView) findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);

    }

    /**
     * 支付/提交 弹框二次确认
     */
    private void showConfirmPopup() {
        // Silent no-op until showTextConfig has loaded popupConfig. Free orders skip the dialog
        // with empty goods id and coupon type; paid orders skip it when the switch value is
        // anything but "on", and otherwise wait for the user to confirm.
        if (popupConfig == null) return;
        if (free) {
            submitOrder("", "");
            return;
        }
        if (!popupConfig.getOnoff().equals("on")) {
            submitOrder(goodsId, "2");
            return;
        }

        if (popup == null) {
            popup = new WxOrderDialog(WxCoderDetailV3Activity.this);
        }
        // The listener is set again on every call because the dialog instance is reused across
        // submits.
        popup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(goodsId, "2");
            }
        });
        popup.setContentText(popupConfig.getContent());
        popup.show();
    }

    /**
     * 提交订单
     */
    private void submitOrder(String goodsId, String couponType) {
        // Free orders go through makeRecoveryOrder and answer in showMakeOrder; paid orders go
        // through makeUrgentRecoveryOrder, which carries goodsId and couponType and answers in
        // showUrgentOrder.
        if (free) {
            mPresenter.makeRecoveryOrder("" + recoverType,
                    phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), checkResult,
                    contentEdit.getText().toString(), jiajiSelected);
        } else {
            mPresenter.makeUrgentRecoveryOrder("" + recoverType,
                    phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), checkResult,
                    contentEdit.getText().toString(), goodsId, couponType, jiajiSelected);
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean entity) {
        // A free booking needs no payment, so success text is shown at once.
        showPayDialog();
    }


    @Override
    public void showUrgentOrder(MakeOrderBean result, String pay_type) {
        // The order number is stored before dispatching so a later refreshOrder can query it
        // whichever payment path is taken.
        orderSn = result.getOrder_sn();
        // Value "1" means WeChat app pay with a query-string payload, "2" means Alipay with an
        // order string, "9" opens the H5 confirm screen and also launches a WeChat mini program at
        // the returned path, and "4" or any other value opens only the H5 confirm screen.
        switch (pay_type) {
            case "1":
                sendWxPay(result.getUrl());
                break;
            case "2":
                payWithAlipay(result.getUrl());
                String str = "url:" + result.getUrl();
                break;
            case "4":
                // The order number is also saved in preferences under pay_order_sn before leaving
                // this screen for the H5 confirm page.
                SPUserUitl.set("pay_order_sn", orderSn);
                Bundle bundle = H5PayConfirmActivity.newArguments(result, pay_type, "微信恢复工程师预约", "微信恢复工程师预约");
                startActivity(H5PayConfirmActivity.class, bundle);
                break;
            case "9":
                SPUserUitl.set("pay_order_sn", orderSn);
                Bundle bundle3 = H5PayConfirmActivity.newArguments(result, pay_type, "微信恢复工程师预约", "微信恢复工程师预约");
                startActivity(H5PayConfirmActivity.class, bundle3);
                // The WeChat app id comes from the share platform configuration, while the mini
                // program id and page path come from the order response.
                String mAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                // 通过WXAPIFactory工厂获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, mAppId);
                //拉起微信
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = result.getAppid();  // 填小程序原始id
                req.path = result.getUrl();                  //拉起小程序页面路径
                req.miniprogramType = 0;
                api.sendReq(req);
                break;
            default:
                SPUserUitl.set("pay_order_sn", orderSn);
                Bundle bundle2 = H5PayConfirmActivity.newArguments(result, pay_type, "微信恢复工程师预约", "微信恢复工程师预约");
                startActivity(H5PayConfirmActivity.class, bundle2);
                break;
        }
    }

    /**
     * 显示支付成功弹框
     */
    private void showPayDialog() {
        // Needs urgentConfig from showTextConfig. Urgent-on and free bookings both show its
        // content, and a paid order without urgent shows payTip from ck23.
        if (payDialog == null) {
            payDialog = new OrderSuccessDialog(WxCoderDetailV3Activity.this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            payDialog.setContent(urgentConfig.getContent());
        } else {
            if (free) {
                payDialog.setContent(urgentConfig.getContent());
            } else {
                payDialog.setContent(payTip);
            }
        }
        payDialog.show();
    }

    @Override
    public void showWxPayResult(int result) {
        // Only result 0 starts the order refresh; every other WeChat result code is ignored here.
        switch (result) {
            case 0:
                mPresenter.scheduleOrderRefresh();
                break;
        }
    }

    @Override
    public void refreshOrder() {
        // Queries by orderSn, so it relies on showUrgentOrder having already run for the current
        // order.
        mPresenter.loadCallbackOrderDetail(orderSn);
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean entity) {
        // Only pay status 2 opens the success dialog; other statuses show nothing.
        switch (entity.getPay_status()) {
            case 2://已支付
                showPayDialog();
                break;
        }
    }

    /**
     * 获取bundle数据
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default, and engineer stays null.
        if (bundle != null) {
            recoverType = bundle.getInt(recoverTypeKey);
            engineer = (EngineerBean) bundle.getSerializable(dataKey);
            checkResult = bundle.getString(checkResultKey);
        }
    }


    /**
     * Launch arguments for this screen: data becomes checkResult, and engineerBean must be
     * Serializable-compatible as it goes in through putSerializable.
     */
    public static Bundle buildArguments(int recoverType, String data, EngineerBean engineerBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(recoverTypeKey, recoverType);
        bundle.putString(checkResultKey, data);
        bundle.putSerializable(dataKey, engineerBean);
        return bundle;
    }


    private void sendWxPay(String response) {
        // Expects "key=value" pairs joined by "&", e.g.
        // "appid=a&partnerid=b&prepayid=c&package=d&noncestr=e&timestamp=f&sign=g". Pairs with an
        // empty key are skipped.
        String[] temp = response.split("&");
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < temp.length; i++) {
            // Limit 2 splits only at the first "=", so a value that itself holds "=" (such as a
            // padded signature "sign=ab==") stays whole as "ab==".
            String[] res = temp[i].split("=", 2);
            if (!TextUtils.isEmpty(res[0])) {
                map.put(res[0], res[1]);
            }
        }
        // A request is sent only if at least one pair was parsed; keys that are absent leave the
        // matching PayReq fields null.
        if (map.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = map.get("appid");
            payReq.partnerId = map.get("partnerid");
            payReq.prepayId = map.get("prepayid");
            payReq.packageValue = map.get("package");
            payReq.nonceStr = map.get("noncestr");
            payReq.timeStamp = map.get("timestamp");
            payReq.sign = map.get("sign");
            api.sendReq(payReq);
        }
    }


    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new MakeOrderCancelDialog(WxCoderDetailV3Activity.this);
        }
        // dialogTitle comes from ck21 in showTextConfig and is null until that config arrives.
        exitDialog.setContentText(dialogTitle);
        exitDialog.setConfirmListener(new MakeOrderCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        // Only recoverType 2, 3 and 14 ask before leaving; every other type closes the screen at
        // once.
        switch (recoverType) {
            case 2:
            case 3:
            case 14:
                exitDialog.show();
                break;
            default:
                finish();
                break;
        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Drops clicks that come too close together so one tap cannot submit or toggle twice.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            showExitDialog();
        } else if (id == R.id.ll_container_pay) {
            // Not logged in sends the user to the login scheme instead of validating anything.
            if (SimplifyUtil.checkLogin()) {
                // Empty phone scrolls the field into view; a filled but invalid number only shows
                // a toast.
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
                // Paid orders with urgent switched off go through the notice dialog first, which
                // later leads on to showConfirmPopup.
                if (free) {
                    showConfirmPopup();
                } else {
                    if (SimplifyUtil.isUrgentOn()) {
                        showConfirmPopup();
                    } else {
                        //加急弹框
                        showNoticeDialog();
                    }
                }
            } else {
                SchemeUrls.openLogin(this);
            }
        } else if (id == R.id.ll_payment) {
            Class<CommonWebviewActivity> clazz = CommonWebviewActivity.class;
            // The title must hold a 《 before a 》: for "Agree 《Terms》" the web page gets the title
            // "Terms", the text between the brackets.
            String title = paymentAgreement.getTitle();
            int left = title.indexOf("《");
            int right = title.indexOf("》");
            startActivity(clazz, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), title.substring(left + 1, right)));
        } else if (id == R.id.ll_jiaji) {
            // The toggle reacts only when urgent is on and both prices have been loaded by
            // showGoodList.
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(jiajiTip);
                return;
            }
            if (truePrice == null || urgentPrice == null) {
                return;
            }
            jiajiSelected = !jiajiSelected;
            refreshPriceView();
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
            // Copies the validated phone number into the WeChat id field.
            wxEdit.setText(phoneEdit.getText().toString());
        }
    }

    /**
     * EditText竖直方向偏移量
     */
    public void scrollToInput(int y) {
        // Scrolls only on the first call. For example, a field at screen y 900 with the scroll
        // view top at 200 scrolls by 700, and scrollOffset then stays 200, so later calls skip.
        if (scrollOffset == 0) {
            int scroolViewLoc[] = new int[2];
            scrollView.getLocationOnScreen(scroolViewLoc);
            scrollOffset = scroolViewLoc[1];
            scrollView.fling(y - scrollOffset);
            scrollView.smoothScrollBy(0, y - scrollOffset);
        }
    }

    /**
     * 弹出提示加急的对话框
     */
    private void showNoticeDialog() {
        // The listener is reset each time and, on confirm, continues to showConfirmPopup.
        if (noticeDialog == null) {
            noticeDialog = new UrgentHitDialog(this);
        }
        noticeDialog.setContent(dialogContent);
        noticeDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                showConfirmPopup();
            }

        });
        // Only the first submit shows the urgent notice; after that firstLoad is false and submits
        // go straight to the confirm step.
        if (firstLoad) {
            noticeDialog.show();
            firstLoad = false;
        } else {
            showConfirmPopup();
        }
    }

    public boolean firstLoad = true;

    @Override
    public void onBackPressed() {
        // Back goes through the same exit rule as the toolbar button instead of closing right
        // away.
        showExitDialog();
    }

    @Override
    public void showGoodList(GoodListBean entity) {
        // Only the first price entry is used; its goods id is what paid orders submit.
        goodsPrice = entity.getGoods_price_array().get(0);
        goodsId = goodsPrice.getGoods_id();
        String price = goodsPrice.getGoods_true_price();
        urgentPriceText.setText(goodsPrice.getUrgent_price());
        // Both prices are parsed from strings so refreshPriceView can add them; the display texts
        // keep the server strings.
        urgentPrice = Float.valueOf(goodsPrice.getUrgent_price());
        truePrice = Float.valueOf(price);
        submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + price + " ）");
        priceText.setText(price + "");
        goodsNameText.setText(goodsPrice.getGoods_name_alias() + "：");
        // A fresh price list clears any earlier urgent choice so the shown total starts from the
        // base price.
        jiajiSelected = false;
        refreshPriceView();
    }

    private void refreshPriceView() {
        if (jiajiSelected) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiText1.setTextColor(Color.parseColor("#FF5E00"));
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            jiajiCheckIcon.setImageResource(R.mipmap.ic_jiaji_s);
            // Adds the decimal text of each float instead of the floats themselves: truePrice 19.9
            // and urgentPrice 10.0 give "19.9" + "10.0" = 29.9, shown as "（ " + symbol + "29.9 ）".
            BigDecimal bigDecimal1 = new BigDecimal(Float.toString(truePrice));
            BigDecimal bigDecimal2 = new BigDecimal(Float.toString(urgentPrice));
            float price = bigDecimal1.add(bigDecimal2).floatValue();
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + price + " ）");
        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiText1.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiCheckIcon.setImageResource(R.mipmap.ic_jiaji_n);
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_jiaji);
            // Unselected shows only the base price, so the total returns to truePrice after
            // toggling off.
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        }
    }

    @Override
    public void showTextConfig(TextConfigBean entity) {
        // The whole body sits in one try block; if any parse or lookup fails, the fields after
        // that point keep their earlier values, for example dialogTitle and popupConfig can stay
        // null.
        try {
            Gson gson = new Gson();

            List<String> listexplain = new ArrayList<>();
            String isF = "isFree:" + free;
            // The keys read here must match those requested in initEventAndData for the same
            // recoverType; for type 16 in free mode that is the explain list from ck3 and the
            // scene config from ck32.
            switch (recoverType) {
                case 3:
                    listexplain = gson.fromJson(free ? entity.getCk2() : entity.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk40(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 14://QQ
                    listexplain = gson.fromJson(free ? entity.getCk4() : entity.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk28(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 15://QQ
                    listexplain = gson.fromJson(free ? entity.getCk30() : entity.getCk34(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk39(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 16:
                    listexplain = gson.fromJson(free ? entity.getCk3() : entity.getCk16(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk32(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 17://QQ消息清除
                    listexplain = gson.fromJson(free ? entity.getCk5() : entity.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 18://WX
                    listexplain = gson.fromJson(free ? entity.getCk6() : entity.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                default:
                    listexplain = gson.fromJson(free ? entity.getCk1() : entity.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    config = new Gson().fromJson(entity.getCk38(), RecoverPageConfigBean.ConfigBean.class);
                    break;
            }
            String str = "listexplain.size():" + listexplain.size();
            explainAdapter.setNewInstance(listexplain);

            urgentConfig = gson.fromJson(entity.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            popupConfig = gson.fromJson(entity.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(entity.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row is hidden for free bookings and whenever its switch is not "on".
            paymentLayout.setVisibility(free || !paymentAgreement.getOnoff().equals("on") ? View.GONE : View.VISIBLE);

            // Splits the title at the brackets: "Agree 《Terms》" puts "Agree " in the first view
            // and "《Terms》" in the second.
            String title = paymentAgreement.getTitle();
            int left = title.indexOf("《");
            int right = title.indexOf("》");
            paymentTitle1.setText(title.substring(0, left));
            paymentTitle2.setText(title.substring(left, right + 1));

            dialogTitle = entity.getCk21();
            dialogContent = entity.getCk22();
            payTip = entity.getCk23();
            jiajiTip = entity.getCk24();

            // The scene grid and the label view both take the same content list from the selected
            // scene config.
            sceneAdapter.setNewInstance(config.getContent());
            labelsView.setLabels(config.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any payment subscription still running before the activity is torn down, so no
        // result reaches a destroyed screen.
        disposePayment();
        super.onDestroy();

    }

    /**
     * @param payResult 支付宝处理支付回调
     */
    public void handleAlipayResult(String payResult) {
        PayResult payRes = new PayResult(payResult);
        String resultInfo = payRes.getResultStatus();
        String resultStatus = resultInfo;
        // Status 9000 starts the order refresh, 4000, 4001 and 6002 each show their own toast, and
        // any other status is ignored.
        if (resultStatus.equals("9000")) {
            // 转去刷新订单状态
            mPresenter.scheduleOrderRefresh();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * 启动支付宝支付
     */
    public void payWithAlipay(String data) {
        // PayTask.pay blocks until the payment UI returns, so it runs inside map, where the
        // composed RxUtils schedulers decide its thread; the result string then goes to
        // handleAlipayResult.
        Observable<String> observable =
                Observable.just(data)
                        .map(orderInfo -> {
                            PayTask alipay = new PayTask(mActivity);
                            String payUrl = alipay.pay(orderInfo, true);
                            return payUrl;
                        });

        // The subscription is kept in payDisposable so onDestroy can cancel it.
        payDisposable = observable.compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String entity) {
                        handleAlipayResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * Static accessors let code outside this class read goodsId and call the private submitOrder
     * and showConfirmPopup on a given instance.
     */
    public static String getGoodsId(WxCoderDetailV3Activity wxCodDetailActivity) {
        return wxCodDetailActivity.goodsId;
    }

    public static void submitOrderFor(WxCoderDetailV3Activity wxCodDetailActivity, String goodsId, String s) {
        wxCodDetailActivity.submitOrder(goodsId, s);
    }

    public static void showConfirmPopupFor(WxCoderDetailV3Activity wxCodDetailActivity) {
        wxCodDetailActivity.showConfirmPopup();
    }
}
