/*
 * Drives a booking screen for a recovery engineer: it shows the engineer passed in the launch
 * bundle, loads a price and text config through the presenter, checks the user's contact fields,
 * then places a free or paid order. The presenter reports back through the view callbacks, so data
 * arrives asynchronously. showGoodList fills the prices, showTextConfig fills the dialog texts and
 * switches, and showUrgentOrder hands the returned pay string to WeChat, Alipay or an H5 page.
 * Paid flows refresh the order by orderSn and show the success dialog once the detail reports
 * paid. initToolbar must run before initEventAndData, because it reads the bundle and binds the
 * views that the later step uses.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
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
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.WxOrderDialog;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;

import app.util2.DeviceInfo;
import app.core.data.chatrecover.R;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import ext.pay.alipay.util.result.PayResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view contract, so every show* method is called with results from
 * RecoveryOrderPresenterImpl. It also handles clicks for the back arrow, pay button, agreement
 * row, urgent toggle and copy-phone link.
 */
public class WxCoderDetailV2Activity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {

    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_FOR_DATA = "key_for_data";
    public static final String KEY_FOR_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_FOR_CONFIG_DATA = "key_for_config_data";
    /**
     * Service type from the launch bundle. It picks the title, the config keys, the explain list
     * and whether the exit dialog is shown.
     */
    public int recoverType;
    public EngineerBean engineer;
    public String checkResult;
    public TextView centerTitleText;
    public ImageView headerImage;
    public TextView nameText;
    public TextView levelText;
    public TextView descripText;
    public TextView serviceNameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    public WxServiceExplainAdapter explainAdapter;
    public RecyclerView explainRecycler;
    public LinearLayout priceLayout;
    public TextView submitPriceText;
    public String goodsId;
    /**
     * Only the first entry of the loaded price list is kept here.
     */
    public GoodListBean.GoodsPriceArrayBean goodsPriceBean;
    public LinearLayout paymentLayout;
    public TextView paymentTitle1;
    public TextView paymentTitle2;
    public TextView urgentPriceText;
    public TextView priceText;
    public LinearLayout jiajiLayout;
    public ImageView jiajiCheckImage;
    public TextView jiajiText;
    public TextView jiajiText1;
    /**
     * True when the urgent add-on is chosen. Its value is sent with the order and decides whether
     * the shown total includes urgentPrice.
     */
    public boolean urgentSelected = false;
    public WxOrderDialog payConfirmDialog;
    public UrgentHitDialog prePayDialog;
    /**
     * Makes showPrePayDialog show its dialog only on the first paid attempt of this screen's life.
     * Later attempts go straight to the confirm step.
     */
    public boolean firstLoad = true;
    public RecoverPageConfigBean.ConfigStringBean contentConfig;
    /**
     * Parsed from ck7. While it is null, showConfirmDialog does nothing, so no order can be placed
     * before the text config has loaded.
     */
    public RecoverPageConfigBean.ConfigStringBean onoffConfig;
    public NestedScrollView scrollView;
    public boolean isFree;
    public TextView goodsNameText;
    /**
     * Set from each paid order result. refreshOrder uses it to look up payment status.
     */
    public String orderSn;
    public ApiErrorObserver<String> payDisposable;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public OrderSuccessDialog urgentDialog;
    /**
     * Both prices stay null until showGoodList runs. The urgent toggle ignores clicks while either
     * is null.
     */
    public Float urgentPrice;
    public Float truePrice;
    public TextView submitButton;
    public String aboutPayUrl;
    /**
     * Screen y of the scroll view, cached on the first scroll-to-field. It stays non-zero
     * afterwards, so toTwinkling scrolls at most once.
     */
    public int scrollOffset;
    public MakeOrderCancelDialog exitDialog;
    public String protocolTitleCheck;
    public String urgentContent;
    public String jiajiTip;

    /**
     * Cancels a pending Alipay subscription so its result callback cannot reach a destroyed
     * activity.
     */
    private void disposeSubscription() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    private void initRecycler() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
    }

    /**
     * Binds every view and click listener, then fills the engineer header. It reads engineer, so
     * getBundleData must already have run.
     */
    private void initView() {
        centerTitleText = findViewById(R.id.tv_navigation_bar_center);
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        levelText = findViewById(R.id.tv_level);
        descripText = findViewById(R.id.tv_descrip);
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
        priceLayout = findViewById(R.id.ll_price);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiText1 = findViewById(R.id.tv_jiaji1);
        jiajiCheckImage = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        submitButton = findViewById(R.id.tv_btn_submit);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        priceText = findViewById(R.id.tv_price);
        goodsNameText = findViewById(R.id.tv_goods_name);
        jiajiLayout.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.ll_payment).setOnClickListener(this);
        initRecycler();
        nameText.setText(engineer.getName());
        // Levels 3 and 4 each get their own label, text color and background. Any other level,
        // including 2, uses the default style.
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
        Glide.with(this).load(engineer.getAvatar()).circleCrop().into(headerImage);
    }

    /**
     * Fields stay at defaults when the intent has no extras. In that case engineer is null, and
     * initView would fail on it.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            recoverType = extras.getInt(KEY_FOR_RECOVER_TYPE);
            engineer = (EngineerBean) extras.getSerializable(KEY_FOR_DATA);
            checkResult = extras.getString(KEY_FOR_CHECK_RESULT);
        }
    }

    /**
     * Builds extras under the same keys getBundleData reads, so callers should start this screen
     * with this bundle.
     */
    public static Bundle getBundle(int recoverType, String checkResult, EngineerBean engineer) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        bundle.putString(KEY_FOR_CHECK_RESULT, checkResult);
        bundle.putSerializable(KEY_FOR_DATA, engineer);
        return bundle;
    }

    /**
     * The free path calls makeRecoveryOrder and ignores goodsId and payType. The paid path sends
     * both to makeUrgentRecoveryOrder. recoverType is sent as text, for example 3 becomes "3".
     */
    private void submitOrder(String goodsId, String payType) {
        if (isFree) {
            mPresenter.makeRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(),
                    DeviceInfo.getDeviceInfo(), checkResult, contentEdit.getText().toString(), urgentSelected);
        } else {
            mPresenter.makeUrgentRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(),
                    DeviceInfo.getDeviceInfo(), checkResult, contentEdit.getText().toString(), goodsId, payType, urgentSelected);
        }
    }

    private void launchWxPay(String params) {
        // The pay string is read as key=value pairs joined by '&'. A pair with an empty key is
        // skipped, but a pair with no '=' makes temp[1] throw. A value that itself holds '=' is
        // kept whole.
        String[] split = params.split("&");
        HashMap<String, String> paymap = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String[] temp = split[i].split("=", 2);
            if (!TextUtils.isEmpty(temp[0])) {
                paymap.put(temp[0], temp[1]);
            }
        }
        // The same appid value registers the API instance and is placed in the request. A missing
        // key just leaves that request field null.
        if (paymap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, paymap.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = paymap.get("appid");
            payReq.partnerId = paymap.get("partnerid");
            payReq.prepayId = paymap.get("prepayid");
            payReq.packageValue = paymap.get("package");
            payReq.nonceStr = paymap.get("noncestr");
            payReq.timeStamp = paymap.get("timestamp");
            payReq.sign = paymap.get("sign");
            api.sendReq(payReq);
        }
    }

    /**
     * Final gate before ordering. Free orders go through at once. Paid orders show the confirm
     * dialog when ck7's switch is "on", otherwise they submit directly. Both paid routes use
     * payType "2", which showUrgentOrder routes to Alipay.
     */
    private void showConfirmDialog() {
        if (onoffConfig == null) {
            return;
        }
        if (isFree) {
            submitOrder("", "");
            return;
        }
        if (onoffConfig.getOnoff().equals("on")) {
            if (payConfirmDialog == null) {
                payConfirmDialog = new WxOrderDialog(this);
            }
            // The listener is set again on each call, so a reused dialog always submits with the
            // current goodsId.
            payConfirmDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder(goodsId, "2");
                }
            });
            payConfirmDialog.setContentText(onoffConfig.getContent());
            payConfirmDialog.show();
        } else {
            submitOrder(goodsId, "2");
        }
    }

    /**
     * Used by both the back key and the toolbar arrow. Only types 2, 3 and 14 ask for
     * confirmation, using the ck21 text. Any other type closes at once.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new MakeOrderCancelDialog(this);
        }
        exitDialog.setContentText(aboutPayUrl);
        exitDialog.setConfirmListener(new MakeOrderCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        if (recoverType == 3 || recoverType == 2|| recoverType == 14) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean result) {
        showUrgentDialog();
    }

    @Override
    public void showUrgentOrder(MakeOrderBean result, String payType) {
        //1 微信 2 支付宝
        orderSn = result.getOrder_sn();
        if (payType.equals("1")) {
            launchWxPay(result.getUrl());
        } else if (payType.equals("2")) {
            startAlipay(result.getUrl());
        } else {
            // The order number is also saved to shared preferences under "pay_order_sn", where
            // code outside this screen can read it after the H5 flow.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(result, payType, "微信恢复工程师预约","微信恢复工程师预约"));
            if (payType.equals("9")) {//微信小程序支付
                // Uses the app-wide WeChat appid from the share platform config, not one from the
                // order. The order supplies only the mini program name and path.
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = result.getAppid();
                req.path = result.getUrl();
                req.miniprogramType = 0;
                api.sendReq(req);
            }
        }
    }

    /**
     * The success dialog text comes from ck8 when urgent mode is on or the order is free. A paid
     * order with urgent mode off gets the ck23 text instead. contentConfig must already be loaded.
     */
    private void showUrgentDialog() {
        if (urgentDialog == null) {
            urgentDialog = new OrderSuccessDialog(this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            urgentDialog.setContent(contentConfig.getContent());
        } else {
            if (isFree) {
                urgentDialog.setContent(contentConfig.getContent());
            } else {
                urgentDialog.setContent(urgentContent);
            }
        }
        urgentDialog.show();
    }

    /**
     * The dialog's back-home callback leads into showConfirmDialog, so the ck22 notice always
     * comes before the confirm step on the first paid attempt.
     */
    private void showPrePayDialog() {
        if (prePayDialog == null) {
            prePayDialog = new UrgentHitDialog(this);
        }
        prePayDialog.setContent(protocolTitleCheck);
        prePayDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                showConfirmDialog();
            }
        });
        if (firstLoad) {
            firstLoad = false;
            prePayDialog.show();
        } else {
            showConfirmDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_detail_v2;
    }

    /**
     * Sets the free or paid layout, then starts two async loads. Goods prices load only for paid
     * orders with engineer level 2, 3 or 4, so other levels never get a price. The text config
     * loads for every type.
     */
    @Override
    public void initEventAndData() {
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        if (isFree) {
            priceLayout.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            jiajiLayout.setVisibility(View.VISIBLE);
            submitButton.setText("立即购买");
        }
        if (!isFree) {
            switch (engineer.getLevel()) {
                case 2:
                    mPresenter.loadGoodsPage(6, 19);
                    break;
                case 3:
                    mPresenter.loadGoodsPage(6, 20);
                    break;
                case 4:
                    mPresenter.loadGoodsPage(6, 21);
                    break;
            }
        }
        // Each case asks for one type-specific key chosen by isFree, plus the shared keys ck7 to
        // ck9 and ck21 to ck24. Any type not listed, such as 2, falls to default and uses ck1 or
        // ck14.
        switch (recoverType) {
            default:
                serviceNameText.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 3:
                serviceNameText.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 14:
                serviceNameText.setText("QQ消息恢复");
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 17:
                serviceNameText.setText("QQ消息清除");
                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 18:
                serviceNameText.setText("微信消息清除");
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
        }
    }

    @Override
    public void initToolbar() {
        // Order matters: the bundle is read first because initView needs engineer.
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        initView();

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one press cannot start two orders or open two dialogs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            showExitDialog();
        } else if (id == R.id.ll_container_pay) {//支付
            // Checks run in order: login, then a non-empty phone, then an exact mobile format.
            // Only then does the flow split into free, urgent-on or pre-pay.
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                // Finds the phone field's screen y and passes it to toTwinkling, which scrolls it
                // into view.
                int y = 0;
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                y = location[1];
                toTwinkling(y);
                return;
            }
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            if (isFree) {
                showConfirmDialog();
            } else {
                if (SimplifyUtil.isUrgentOn()) {
                    showConfirmDialog();
                } else {
                    showPrePayDialog();
                }
            }
        } else if (id == R.id.ll_payment) {//付费协议
            Class toClass = CommonWebviewActivity.class;
            String url = paymentAgreement.getProtocol_url();
            String title = paymentAgreement.getTitle();
            // Keeps only the text between the book-title brackets. For example, a title "Read
            // 《Terms》" opens the page titled "Terms".
            title = title.substring(title.indexOf("《") + 1, title.indexOf("》"));
            startActivity(toClass, CommonWebviewActivity.setParms(url, title));
        } else if (id == R.id.ll_jiaji) {
            // With urgent mode off the add-on cannot be chosen, and the ck24 tip is shown instead.
            if (SimplifyUtil.isUrgentOn()) {
                if (truePrice == null || urgentPrice == null) {
                    return;
                }
                urgentSelected = !urgentSelected;
                refreshPriceView();
            } else {
                showToast(jiajiTip);
            }
        } else if (id == R.id.tv_copy_phone) {
            // Runs the same phone checks as the pay button, then copies the number into the WeChat
            // field.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int y = 0;
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                y = location[1];
                toTwinkling(y);
                return;
            }
            if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            wxEdit.setText(phoneEdit.getText().toString());
        }
    }

    @Override
    public void showWxPayResult(int code) {
        // Only code 0 schedules a refresh. Other codes leave the screen unchanged.
        if (code == 0) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    @Override
    public void refreshOrder() {
        mPresenter.loadCallbackOrderDetail(orderSn);
    }

    /**
     * Restyles the toggle and rewrites the total shown on the button. The sum is worked through
     * BigDecimal from each float's decimal string, so 19.9 plus 10 shows "29.9". Needs both prices
     * to be non-null.
     */
    private void refreshPriceView() {
        if (urgentSelected) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiText1.setTextColor(Color.parseColor("#FF5E00"));
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            BigDecimal m1 = new BigDecimal(Float.toString(truePrice));
            BigDecimal m2 = new BigDecimal(Float.toString(urgentPrice));
            float sum = m1.add(m2).floatValue();
            submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + sum + " ）");
        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiText1.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_jiaji);
            submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + truePrice + " ）");
        }

    }


    @Override
    public void showGoodList(GoodListBean result) {
        // Uses only the first price entry. An empty list throws here before any field is set.
        goodsPriceBean = result.getGoods_price_array().get(0);
        goodsId = goodsPriceBean.getGoods_id();
        String goodsPrice = goodsPriceBean.getGoods_true_price();
        urgentPriceText.setText(goodsPriceBean.getUrgent_price());
        urgentPrice = Float.valueOf(goodsPriceBean.getUrgent_price());
        truePrice = Float.valueOf(goodsPrice);
        // This raw-string total is overwritten at once by refreshPriceView with the float form.
        // For example, "19.90" ends up shown as "19.9" on the button, while the price label keeps
        // "19.90".
        submitPriceText.setText("（ " + CodecUtils.getPriceSymbol() + goodsPrice + " ）");
        priceText.setText("" + goodsPrice);
        goodsNameText.setText(goodsPriceBean.getGoods_name_alias() + "：");
        // A new price list always resets the add-on to off.
        urgentSelected = false;
        refreshPriceView();
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean result) {
        // Any status other than 2 is ignored, so no dialog appears until the presenter reports
        // that status.
        if (result.getPay_status() == 2) {
            showUrgentDialog();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean result) {
        // One exception anywhere in parsing stops the rest. Fields after the failing step keep
        // their old values, for example onoffConfig staying null.
        try {
            Gson gson = new Gson();
            List<String> explainList = new ArrayList<>();

            // Only types 2, 3, 14, 17 and 18 are parsed. Any other type leaves the list empty,
            // even though initEventAndData asked for its key.
            switch (recoverType) {
                case 2:
                    explainList = gson.fromJson(isFree ? result.getCk1() : result.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 3:
                    explainList = gson.fromJson(isFree ? result.getCk2() : result.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 14:
                    explainList = gson.fromJson(isFree ? result.getCk4() : result.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 17:
                    explainList = gson.fromJson(isFree ? result.getCk5() : result.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 18:
                    explainList = gson.fromJson(isFree ? result.getCk6() : result.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
            }
            String sizeLog = "listexplain.size():" + explainList.size();
            explainAdapter.setNewInstance(explainList);
            contentConfig = gson.fromJson(result.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            onoffConfig = gson.fromJson(result.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(result.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only for paid orders whose ck9 switch is "on".
            paymentLayout.setVisibility((!isFree && paymentAgreement.getOnoff().equals("on")) ? View.VISIBLE : View.GONE);
            String paymentTitleText = paymentAgreement.getTitle();
            int start = paymentTitleText.indexOf("《");
            int end = paymentTitleText.indexOf("》");
            // The title is split around the brackets. For "Read 《Terms》", the first view gets
            // "Read " and the second gets "《Terms》", brackets included.
            paymentTitle1.setText(paymentTitleText.substring(0, start));
            paymentTitle2.setText(paymentTitleText.substring(start, end + 1));
            aboutPayUrl = result.getCk21();
            protocolTitleCheck = result.getCk22();
            urgentContent = result.getCk23();
            jiajiTip = result.getCk24();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the view by the gap between the given screen y and the scroll view's top. For
     * example, a field at 900 with the view top at 200 scrolls by 700. Once scrollOffset is set,
     * later calls do nothing.
     */
    public void toTwinkling(int location) {
        if (scrollOffset == 0) {
            int[] scrollLocation = new int[2];
            scrollView.getLocationOnScreen(scrollLocation);
            scrollOffset = scrollLocation[1];
            int offset = location - scrollOffset;
            scrollView.fling(offset);
            scrollView.smoothScrollBy(0, offset);
        }
    }

    /**
     * "9000" schedules an order refresh, just as WeChat's code 0 does. Three other statuses show
     * their own toasts, and any other status is ignored.
     */
    public void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.scheduleOrderRefresh();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    public void startAlipay(String url) {
        // PayTask.pay waits for the Alipay flow to finish and returns its result string. It runs
        // inside map, on the schedulers that rxSchedulerHelper applies. The subscription is kept
        // so onDestroy can cancel it.
        payDisposable = Observable.just(url)
                .map(s -> {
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
                        // The base handler runs first, then a generic payment-failed toast
                        // follows.
                        super.onError(e);
                        WxCoderDetailV2Activity.this.showToast("支付失败");
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the Alipay work before the base teardown, so no result reaches this activity
        // after it is destroyed.
        disposeSubscription();
        super.onDestroy();
    }
}
