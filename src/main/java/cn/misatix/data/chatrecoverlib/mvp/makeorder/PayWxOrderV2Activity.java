/*
 * Order screen for a recovery or clearing service, chosen by an int recoverType passed in the
 * launching bundle. It shows a header, explanatory text and priced goods loaded through
 * RecoveryOrderPresenterImpl, collects phone, WeChat, QQ and task text, and submits an order.
 * initToolbar reads the bundle and binds views, and initEventAndData, which needs those views,
 * sets isFree and asks the presenter for goods and text-config keys. The answers arrive in
 * showGoodList and showTextConfig and fill the fields that the click handlers read later. A paid
 * order comes back in showUrgentOrder and goes to the WeChat SDK, Alipay's PayTask or an H5
 * confirm page. A WeChat result of 0 or an Alipay status of 9000 calls scheduleOrderRefresh,
 * refreshOrder looks the order up by orderSn, and showCallbackOrderDetail opens the success dialog
 * on status 2.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.CommonWebviewActivity;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.core.lib.chatrecover.R;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;

import com.blankj.utilcode.util.RegexUtils;

import ext.pay.alipay.util.result.PayResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayWxOrderV2Activity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {
    public static final String CHECK_RESULT_KEY = "key_for_check_result";
    /**
     * Bundle key that buildArgs writes and getBundleData reads to pick the service variant.
     */
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public static final String IS_FREE_KEY = "key_for_is_free";

    public PayPopup payPopup;
    public RecyclerView goodRecycler;
    /**
     * 手机号
     */
    public EditText phoneEdit;
    /**
     * 微信号
     */
    public EditText wxEdit;
    /**
     * QQ
     */
    public EditText qqEdit;
    /**
     * 任务说明
     */
    public EditText contentEdit;

    public NestedScrollView scrollView;
    public TextView submitPriceText;
    /**
     * Toggled by taps on the ll_jiaji row, and only while SimplifyUtil.isUrgentOn() is true. It is
     * sent with every order request and decides whether refreshPriceView shows the summed price.
     */
    public boolean jiajiSelected = false;//是否加急
    public LinearLayout paymentLayout;
    public TextView submitButton,
            jiajiText, paymentTitle1, paymentTitle2, nameText, nameSubText, stepText;
    public ImageView headerImage, jiajiImage, stepImage;
    /**
     * Set in showUrgentOrder from the server response and read by refreshOrder to fetch the
     * order's payment status.
     */
    public String orderSn;
    public int recoverType;
    public WxOrderDialog confirmDialog;
    public OrderSuccessDialog contentDialog;
    public UrgentHitDialog checkDialog;
    public MakeOrderCancelDialog backDialog;
    public BaseQuickAdapter goodAdapter;
    /**
     * Screen y of the scroll view's top, cached by the first scrollToInput call; while it is 0,
     * the next call measures it and scrolls.
     */
    public int scrollOffset;
    public io.reactivex.disposables.Disposable payDisposable;
    public RecyclerView explainRecycler;
    public TextView urgentPriceText;//加急费用
    /**
     * Boxed so that refreshPriceView can skip its work until selectGoods has parsed both prices of
     * a good.
     */
    public Float urgentPrice;//加急价格
    public Float truePrice;//原始价格
    public WxServiceExplainAdapter explainAdapter;
    public RecoverPageConfigBean.ConfigStringBean checkConfig;
    public RecoverPageConfigBean.ConfigStringBean contentConfig;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public String recoverTip, urgentTip, payTip;
    /**
     * Index into goodsList of the highlighted good. It starts at 0, so the first selectGoods call
     * clears item 0 before marking the chosen one.
     */
    public int selectedIndex;
    /**
     * Kept as the server's string so the unselected price shows exactly as sent, without float
     * formatting.
     */
    public String goodsTruePrice;
    public String goodsId;
    public String freeTip;
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    public String remark = "";
    /**
     * Set in initEventAndData from SimplifyUtil.isFreeFunction(recoverType). When true, the goods
     * list and price UI are bypassed and orders go through makeRecoveryOrder.
     */
    public boolean isFree = false;
    public LinearLayout jiajiLayout;
    /**
     * Makes showCheckDialog show its tip dialog only on the first submit; later submits go
     * straight to showPayConfirm.
     */
    public boolean firstCheck = true;

    /**
     * Cancels an Alipay call still in flight so its result is not delivered to a destroyed
     * activity; onDestroy calls it.
     */
    private void disposePay() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {
        try {
            Gson gson = new Gson();
            List<String> listexplain = new ArrayList<>();

            // These tips are assigned first, so a failure below still leaves them set for
            // handleBack and showCheckDialog.
            recoverTip = textConfigBean.getCk21();
            urgentTip = textConfigBean.getCk22();
            payTip = textConfigBean.getCk23();
            freeTip = textConfigBean.getCk24();

            // Each case picks the free or paid config key, matching the pair that initEventAndData
            // requested for the same recoverType (for example type 3 uses ck2 when free and ck15
            // when paid). Any other recoverType leaves the empty list in place.
            switch (recoverType) {
                case 2://从微信恢复数据
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk1() : textConfigBean.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 3://微信聊天记录
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk2() : textConfigBean.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 18://微信消息清除
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk6() : textConfigBean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 14://qq消息恢复
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk4() : textConfigBean.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 15://从qq恢复好友
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk26() : textConfigBean.getCk27(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 17://qq消息清除
                    listexplain = gson.fromJson(isFree ? textConfigBean.getCk5() : textConfigBean.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;

            }

            // a missing list aborts the rest of the config parsing
            String explainSize = "listexplain.size():" + listexplain.size();

            explainAdapter.setNewInstance(listexplain);

            // ck8 supplies the success dialog text, ck7 the confirm dialog settings that
            // showPayConfirm waits for, and ck9 the payment agreement row. If parsing stops early,
            // checkConfig stays null and submitting does nothing.
            contentConfig = gson.fromJson(textConfigBean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            checkConfig = gson.fromJson(textConfigBean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(textConfigBean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row is shown only for paid orders whose agreement switch is exactly
            // "on".
            paymentLayout.setVisibility(isFree || !paymentAgreement.getOnoff().equals("on") ? View.GONE : View.VISIBLE);
            String paymentTitle = paymentAgreement.getTitle();
            // The title is split around the first 《 and 》. For "阅读并同意《支付协议》" the first view gets
            // "阅读并同意" and the second gets "《支付协议》", brackets included. If either bracket is
            // missing, substring throws and the rest of the parsing is skipped.
            int index1 = paymentTitle.indexOf("《");
            int index2 = paymentTitle.indexOf("》");
            paymentTitle1.setText(paymentTitle.substring(0, index1));
            paymentTitle2.setText(paymentTitle.substring(index1, index2 + 1));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides the explanation list, this also wires the agreement row to onClick. It runs from
     * bindViews, after paymentLayout has been found.
     */
    private void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
        paymentLayout.setOnClickListener(this);


    }

    /**
     * The default single-column goods list. initEventAndData replaces it with the grid for some
     * types; both route taps to selectGoods.
     */
    private void initGoodList() {
        goodRecycler = findViewById(R.id.rv_good);
        goodRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodAdapter = new WxOrderGoodV2Adapter();
        goodRecycler.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectGoods(position);
        });
    }

    /**
     * Replaces the adapter set by initGoodList with a two-column grid and hides the urgent row. It
     * is used for types 3, 14 and 15 and for the default type, while 17 and 18 keep the list and
     * the row.
     */
    private void initGridGoodList() {
        jiajiLayout.setVisibility(View.GONE);
        goodRecycler = findViewById(R.id.rv_good);
        goodRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        goodAdapter = new WxOrderGoodAdapter();
        goodRecycler.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectGoods(position);
        });
    }

    private void bindViews() {
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        nameSubText = findViewById(R.id.tv_name_sub);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        submitPriceText = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);
        submitButton = findViewById(R.id.tv_btn_submit);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiImage = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        jiajiLayout.setOnClickListener(this);
        stepImage = findViewById(R.id.iv_step_4);//图标随具体比案例变化
        stepText = findViewById(R.id.tv_step_4);
        // Shown by default; initEventAndData hides it again for free services and grid layouts.
        jiajiLayout.setVisibility(View.VISIBLE);
        initExplainList();
        initGoodList();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);

    }

    /**
     * Does nothing until selectGoods has set both prices. With the urgent option on, the two
     * floats are added through their decimal strings, so 19.9 and 10 give "29.9". With it off,
     * goodsTruePrice is shown unchanged.
     */
    private void refreshPriceView() {
        if (truePrice != null && urgentPrice != null) {
            if (jiajiSelected) {
                jiajiText.setTextColor(Color.parseColor("#FF5E00"));
                jiajiImage.setImageResource(R.mipmap.ic_jiaji_s);
                BigDecimal b1 = new BigDecimal(Float.toString(truePrice));
                BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice));
                float result = b1.add(b2).floatValue();
                // This local String shadows the urgentPrice field only inside this branch.
                String urgentPrice = "（ " + CodecUtils.getPriceSymbol() + result + " ）";
                submitPriceText.setText(urgentPrice);
            } else {
                jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
                jiajiImage.setImageResource(R.mipmap.ic_jiaji_n);
                String originPrice = "（ " + CodecUtils.getPriceSymbol() + goodsTruePrice + " ）";
                submitPriceText.setText(originPrice);
            }
        }

    }

    /**
     * The guards need goods for paid orders and a loaded ck7 config for every order, so submitting
     * before the presenter answers does nothing. Paid orders always use pay type "2", which
     * showUrgentOrder sends to payAlipay. With the ck7 switch not "on", the order goes out without
     * the dialog.
     */
    private void showPayConfirm() {
        if (!isFree && ListUtils.isNullOrEmpty(goodsList)) {
            return;
        }
        if (checkConfig == null) {
            return;
        }
        if (isFree) {
            // requestOrder ignores both arguments when isFree is true, so the empty strings are
            // never sent.
            requestOrder("", "");
            return;
        }
        if (!checkConfig.getOnoff().equals("on")) {
            requestOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new WxOrderDialog(this);
        }
        // The listener is set again on every call and reads selectedIndex when clicked, so the
        // order uses the good selected at confirm time.
        confirmDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
            }
        });
        confirmDialog.setContentText(checkConfig.getContent());
        confirmDialog.show();
    }

    /**
     * The ck8 content is shown when the urgent option is enabled or the service is free; otherwise
     * the ck23 payTip is shown. It runs after a free order succeeds and after a paid order reaches
     * status 2.
     */
    private void showContentDialog() {
        if (contentDialog == null) {
            contentDialog = new OrderSuccessDialog(this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            contentDialog.setContent(contentConfig.getContent());
        } else if (isFree) {
            contentDialog.setContent(contentConfig.getContent());
        } else {
            contentDialog.setContent(payTip);
        }
        contentDialog.show();
    }

    /**
     * Used only when the urgent option is disabled. Without a ck22 tip the submit does nothing.
     * The first time, the tip dialog is shown and its callback continues to showPayConfirm;
     * afterwards the flow goes straight to showPayConfirm.
     */
    private void showCheckDialog() {
        if (urgentTip == null) {
            return;
        }
        if (checkDialog == null) {
            checkDialog = new UrgentHitDialog(this);
        }
        checkDialog.setContent(urgentTip);
        checkDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                showPayConfirm();
            }
        });
        if (firstCheck) {
            checkDialog.show();
            firstCheck = false;
        } else {
            showPayConfirm();
        }

    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {
        // Replaces goodsList, so selectedIndex and the adapter now refer to the new list. The
        // first good is selected only when the list is non-empty, because selectGoods indexes it
        // directly.
        goodsList = goodListBean.getGoods_price_array();
        goodAdapter.setNewInstance(goodsList);
        if (goodAdapter.getData().size() > 0) {
            selectGoods(0);
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean makeOrderBean) {
        showContentDialog();
    }

    @Override
    public void showUrgentOrder(MakeOrderBean makeOrderBean, String payType) {
        // Stored before branching, so refreshOrder can look up this order whatever the pay route.
        // "1" treats the url as WeChat pay parameters and "2" as an Alipay order string. Any other
        // type opens the H5 confirm page and keeps the order number under "pay_order_sn".
        orderSn = makeOrderBean.getOrder_sn();

        if (payType.equals("1")) {//微信支付
            launchWxPay(makeOrderBean.getUrl());
        } else if (payType.equals("2")) {//支付宝支付
            payAlipay(makeOrderBean.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(makeOrderBean, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            // Type "9" also opens a WeChat mini program, using the response's appid as its user
            // name and the url as its page path.
            if (payType.equals("9")) {
                String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = makeOrderBean.getAppid(); // 小程序原始id
                req.path = makeOrderBean.getUrl();
                req.miniprogramType = 0;
                api.sendReq(req);
            }
        }
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
        // Only status 2 opens the content dialog; any other status leaves the screen as it is.
        if (callbackGetOrderDetailBean.getPay_status() == 2) {
            showContentDialog();
        }
    }

    @Override
    public void refreshOrder() {
        mPresenter.loadCallbackOrderDetail(orderSn);
    }

    @Override
    public void showWxPayResult(int payResult) {
        // Only a result of 0 starts the order refresh; other results are ignored here.
        if (payResult == 0) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v2;
    }

    /**
     * Needs the views bound in initToolbar, and recoverType read there, before it runs. The goods
     * request's first argument is always 6, and the second is the recoverType (2 for the default
     * branch). The text-config key list combines the free or paid explanation key with the shared
     * keys ck7, ck8, ck9 and ck21 to ck24.
     */
    @Override
    public void initEventAndData() {
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        if (isFree) {
            // Hiding the recycler here still holds after initGridGoodList, because that method
            // looks up the same rv_good view.
            goodRecycler.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        }
        switch (recoverType) {
            case 3://微信聊天记录
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                nameText.setText("微信聊天记录恢复检测");
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 3);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "2" : "15") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGridGoodList();
                break;
            case 18://微信消息清除
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                nameText.setText("微信消息清除");
                nameSubText.setText("永久删除微信消息， 消息防找回，定向删除消息");
                stepText.setText("清除数据");
                stepImage.setImageResource(R.mipmap.ic_wx_step_del);
                nameSubText.setVisibility(View.VISIBLE);
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 18);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "6" : "19") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 14://qq消息恢复
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                nameText.setText("QQ消息恢复");
                nameSubText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 14);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "4" : "17") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGridGoodList();
                break;
            case 15://qq好友恢复
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                nameText.setText("QQ好友恢复");
                nameSubText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 15);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "26" : "27") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGridGoodList();
                break;
            case 17://qq消息清除
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                nameText.setText("QQ消息清除");
                nameSubText.setText("永久删除QQ消息， 消息防找回，定向删除消息");
                stepText.setText("清除数据");
                stepImage.setImageResource(R.mipmap.ic_wx_step_del);
                nameSubText.setVisibility(View.VISIBLE);
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 17);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "5" : "18") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            default://微信好友恢复
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                nameText.setText("微信好友恢复检测");
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 2);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "1" : "14") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGridGoodList();
                break;
        }
    }

    /**
     * With no extras, or no value under the key, recoverType stays 0 and initEventAndData falls
     * into the default WeChat friend branch.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }

    /**
     * Counterpart of getBundleData; a caller passes this bundle when starting the activity.
     */
    public static Bundle buildArgs(int recoverType) {
        Bundle arguments = new Bundle();
        arguments.putInt(RECOVER_TYPE_KEY, recoverType);
        return arguments;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // The bundle is read before binding views so that recoverType is ready for
        // initEventAndData.
        getBundleData();
        bindViews();

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }

    /**
     * A good with is_urgent 3 can't be chosen while the urgent option is disabled, but only when a
     * ck24 freeTip exists to show; with no tip, selection goes ahead. Selecting clears the old
     * highlight, marks the new one, stores id and price, and parses both prices as Float. An
     * unparsable price string throws NumberFormatException here.
     */
    public void selectGoods(int position) {
        GoodListBean.GoodsPriceArrayBean goodsBean = goodsList.get(position);
        if (!SimplifyUtil.isUrgentOn() && goodsBean.getIs_urgent() == 3) {//加急关闭，同时当前为紧急支付
            if (!TextUtils.isEmpty(freeTip)) {
                showToast(freeTip);
                return;
            }
        }
        goodsList.get(selectedIndex).setSelec(false);
        goodAdapter.notifyItemChanged(selectedIndex);
        goodsList.get(position).setSelec(true);
        goodAdapter.notifyItemChanged(position);
        selectedIndex = position;
        goodsId = goodsList.get(position).getGoods_id();
        goodsTruePrice = goodsList.get(position).getGoods_true_price();
        String price = "（ " + CodecUtils.getPriceSymbol() + goodsTruePrice + " ）";
        submitPriceText.setText(price);
        urgentPriceText.setText(goodsList.get(selectedIndex).getUrgent_price());
        urgentPrice = Float.valueOf(goodsList.get(selectedIndex).getUrgent_price());
        truePrice = Float.valueOf(goodsTruePrice);
        refreshPriceView();
    }

    /**
     * For "appid=A&sign=x=y" the map holds appid "A" and sign "x=y", because the split limit of 2
     * keeps later "=" in the value. The named keys fill the PayReq fields, and a key that is
     * absent leaves its field null. An empty map sends nothing.
     */
    private void launchWxPay(String params) {
        // The string is expected as "key=value&key=value". Each pair is split at the first "=" and
        // the rest is kept as the value. Blank keys are skipped.
        String[] strings = params.split("&");
        HashMap<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < strings.length; i++) {
            String[] values = strings[i].split("=", 2);
            if (!TextUtils.isEmpty(values[0]))
                paramMap.put(values[0], values[1]);
        }
        if (paramMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, paramMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = paramMap.get("appid");
            req.partnerId = paramMap.get("partnerid");
            req.prepayId = paramMap.get("prepayid");
            req.packageValue = paramMap.get("package");
            req.nonceStr = paramMap.get("noncestr");
            req.timeStamp = paramMap.get("timestamp");
            req.sign = paramMap.get("sign");

            api.sendReq(req);
        }
    }


    /**
     * For a scroll view whose top is at y 200 and an input at y 900, both fling and smoothScrollBy
     * receive 700. The cached scrollOffset makes later calls do nothing, unless the measured top
     * was 0.
     */
    public void scrollToInput(int inputY) {
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int offset = inputY - scrollOffset;
            scrollView.fling(offset);
            scrollView.smoothScrollBy(0, offset);
        }
    }

    /**
     * 9000 starts the order refresh. 4000, 4001 and 6002 each show a toast, 6001 is ignored, and
     * any other status returns without feedback.
     */
    public void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus.equals("9000")) {
            mPresenter.scheduleOrderRefresh();
        } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
                // "您取消了支付"
            } else if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            } else {
                // "其它支付错误"
                return;
            }
        }
    }

    /**
     * PayTask.pay runs inside map, on whatever scheduler RxUtils.rxSchedulerHelper applies, and
     * returns the result string that handleAlipayResult parses. The disposable is kept so
     * onDestroy can cancel the call. A thrown error shows a generic failure toast after the base
     * observer handles it.
     */
    public void payAlipay(String url) {
        payDisposable = Observable.just(url)
                .map(aliUrl -> {
                    PayTask payTask = new PayTask(mActivity);
                    return payTask.pay(aliUrl, true);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String map) {
                        handleAlipayResult(map);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * super is not called, so every back press goes through handleBack.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * With no ck21 tip, the screen closes at once. With a tip, only types 2, 3, 14 and 15 ask for
     * confirmation through the cancel dialog; the clearing types 17 and 18 and others close
     * directly.
     */
    public void handleBack() {
        if (TextUtils.isEmpty(recoverTip)) {
            finish();
            return;
        }
        if (backDialog == null) {
            backDialog = new MakeOrderCancelDialog(this);
        }
        backDialog.setContentText(recoverTip);
        backDialog.setConfirmListener(new MakeOrderCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        if (recoverType == 3 || recoverType == 2 || recoverType == 14 || recoverType == 15) {
            backDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when isFastRepeatClick reports true, so rapid taps do not open dialogs or
        // submit twice.
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            handleBack();
        } else if (id == R.id.ll_container_pay) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToInput(location[1]);
                return;
            } else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            if (isFree) {
                showPayConfirm();
                return;
            }

            if (!SimplifyUtil.isUrgentOn()) {//后台关闭了加急
                showCheckDialog();
            } else {
                showPayConfirm();
            }
        } else if (id == R.id.ll_payment) {//用户协议
            // The page title is the text between the first 《 and 》, so "阅读并同意《支付协议》" opens a page
            // titled "支付协议".
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url()
                    , paymentAgreement.getTitle().substring(paymentAgreement.getTitle().indexOf("《") + 1, paymentAgreement.getTitle().indexOf("》"))));
        } else if (id == R.id.ll_jiaji) {
            if (!SimplifyUtil.isUrgentOn()) {//后台关闭了加急
                showToast(freeTip);
                return;
            }
            jiajiSelected = !jiajiSelected;
            refreshPriceView();
        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] inputLocation = new int[2];
                phoneEdit.getLocationOnScreen(inputLocation);
                scrollToInput(inputLocation[1]);
                return;
            } else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            wxEdit.setText(phoneEdit.getText().toString());
        }

    }

    @Override
    public void onDestroy() {
        disposePay();
        super.onDestroy();
    }

    /**
     * The free path omits goodsId and payType, and the presenter answers it through showMakeOrder.
     * The paid path answers through showUrgentOrder with the chosen pay type. recoverType goes as
     * a decimal string, and remark is sent as held, which this class sets only to an empty string.
     */
    private void requestOrder(String goodsId, String payType) {
        if (isFree) {
            mPresenter.makeRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(),
                    DeviceInfo.getDeviceInfo(), remark, contentEdit.getText().toString(), jiajiSelected);
        } else {
            mPresenter.makeUrgentRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(),
                    DeviceInfo.getDeviceInfo(), remark, contentEdit.getText().toString(), goodsId, payType, jiajiSelected);
        }
    }

    /**
     * The popup is built once with the channel flags from SimplifyUtil and then reused; each call
     * refreshes the recommended channel text for this good. Each button calls requestOrder with
     * its own pay type, "1", "6", "7", "10", "2" or "9", which showUrgentOrder then routes.
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsBean) {
        if (payPopup == null) {
            Boolean[] showPayChanelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, showPayChanelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }


        int pay_discount_channel = goodsBean.getPay_discount_channel();
        String pay_discount_explanation = goodsBean.getPay_discount_explanation();
        payPopup.showRecommend(pay_discount_channel, pay_discount_explanation);


        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                requestOrder(goodsBean.getGoods_id(), "1");

            }

            @Override
            public void onWechatH5Pay() {
                requestOrder(goodsBean.getGoods_id(), "6");

            }

            @Override
            public void onAliH5Pay() {
                requestOrder(goodsBean.getGoods_id(), "7");

            }

            @Override
            public void onAliScanPay() {
                requestOrder(goodsBean.getGoods_id(), "10");

            }

            @Override
            public void onAliPay() {
                requestOrder(goodsBean.getGoods_id(), "2");

            }

            @Override
            public void onWechatMiniPay() {
                requestOrder(goodsBean.getGoods_id(), "9");

            }
        });
        payPopup.showPopupWindow();
    }
}
