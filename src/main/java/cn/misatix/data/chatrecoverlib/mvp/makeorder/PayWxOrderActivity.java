/*
 * Runs a booking-and-payment screen for a chat recovery service. initToolbar reads the recover
 * type, check result and page config from the intent extras and binds the views. initEventAndData
 * then asks the presenter for the goods list, which arrives in showGoodList and preselects the
 * first item. Tapping pay checks login and the phone number, then creates an order through the
 * presenter. showUrgentOrder routes the reply to the WeChat SDK, the Alipay PayTask, or an H5
 * confirm page. A successful result code schedules an order refresh, and refreshOrder's detail
 * reply shows the success dialog when pay_status is 2.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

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
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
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
import app.common.lib.recover.R;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;

import com.blankj.utilcode.util.RegexUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import ext.pay.alipay.util.result.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWxOrderActivity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {

    /**
     * Bundle keys shared by newArguments, which writes them, and getBundleData, which reads them,
     * so both must use the same constants.
     */
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_FOR_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_FOR_CONFIG_DATA = "key_for_config_data";

    /**
     * Value 3 selects the chat-record header and any other value the friend header; createOrder
     * sends it to the presenter as a decimal string.
     */
    public int recoverType;
    public String checkResult;
    /**
     * Set only from the extras; view setup and submitOrder dereference it without a null check, so
     * the activity must be started with a newArguments bundle.
     */
    public RecoverPageConfigBean pageConfig;

    public ImageView headerImage;
    public TextView nameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    public TextView submitPriceText;
    public RecyclerView goodsList;
    public WxOrderGoodAdapter goodAdapter;
    public NestedScrollView scrollView;
    public LinearLayout paymentLayout;
    public RecyclerView explainList;
    public TextView paymentTitle1;
    public TextView paymentTitle2;

    /**
     * Set by showUrgentOrder from the order reply and read by refreshOrder to query that order's
     * detail.
     */
    public String orderSn;
    /**
     * Zero means the scroll view's screen top has not been measured yet; once scrollToPayment
     * stores a nonzero top, later calls do nothing.
     */
    public int scrollOffset;
    /**
     * Index into goodsPriceList of the highlighted good, starting at 0; onGoodSelected clears this
     * entry before marking the new one.
     */
    public int selectedIndex;
    public String goodsId;
    public String goodsTruePrice;
    /**
     * Replaced wholesale by showGoodList and handed to the adapter; onGoodSelected flips selection
     * flags on its elements and then notifies the adapter at those positions.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    /**
     * Holds only the latest Alipay subscription, so onDestroy can cancel it.
     */
    public Disposable payDisposable;

    /**
     * Dialogs and popup are created lazily on first use and reused, with their content reset
     * before every show.
     */
    public WxOrderDialog beforeSubmitDialog;
    public OrderSuccessDialog submitSucceedDialog;
    public PayPopup payPopup;

    /**
     * Disposing stops the pending Alipay chain from delivering onNext, so handleAlipayResult is
     * not called after the activity is destroyed.
     */
    private void releaseDisposable() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    /**
     * Depends on paymentLayout and both payment title views, which initViews binds before calling
     * this method.
     */
    private void initExplainView() {
        explainList = findViewById(R.id.rv_explain);
        WxServiceExplainAdapter adapter = new WxServiceExplainAdapter();
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainList.setAdapter(adapter);

        adapter.setNewInstance(pageConfig.getService_explain().getContent_pay());

        // Only the exact string "on" shows the agreement row; any other value hides it.
        boolean showPayment = pageConfig.getPayment_agreement().getOnoff().equals("on");
        paymentLayout.setVisibility(showPayment ? View.VISIBLE : View.GONE);

        String title = pageConfig.getPayment_agreement().getTitle();
        int index1 = title.indexOf("《");
        int index2 = title.indexOf("》");
        paymentTitle1.setText(title.substring(0, index1));
        paymentTitle2.setText(title.substring(index1, index2 + 1));

        // The click is handled by the ll_payment branch of onClick, which opens the agreement
        // page.
        paymentLayout.setOnClickListener(this);
    }

    private void initGoodsView() {
        goodsList = findViewById(R.id.rv_good);
        // Goods appear in a two-column grid, and every item tap goes through onGoodSelected so
        // selection state and the price label stay in step.
        goodsList.setLayoutManager(new GridLayoutManager(this, 2));
        goodAdapter = new WxOrderGoodAdapter();
        goodsList.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener((adapter, view, pos) -> onGoodSelected(pos));
    }

    /**
     * Fields are bound before initExplainView runs because that method writes to paymentLayout and
     * the title views.
     */
    private void initViews() {
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        submitPriceText = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);

        initExplainView();
        initGoodsView();

        // Back and pay clicks both go to onClick, which tells them apart by view id.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
    }

    private void submitOrder() {
        // Both paths create the order with pay type "2", which showUrgentOrder routes to Alipay;
        // when the hint is on, the order is created only after the dialog's button is tapped.
        boolean needHint = pageConfig.getBefore_submit_hint().getOnoff().equals("on");
        if (!needHint) {
            createOrder(goodsPriceList.get(selectedIndex).getGoods_id(), "2");
        } else {
            if (beforeSubmitDialog == null) {
                beforeSubmitDialog = new WxOrderDialog(this);
            }
            // The listener is set again on every call and reads selectedIndex when clicked, so it
            // uses the good selected at that moment.
            beforeSubmitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOrder(goodsPriceList.get(selectedIndex).getGoods_id(), "2");
                }
            });
            beforeSubmitDialog.setContentText(pageConfig.getBefore_submit_hint().getContent());
            beforeSubmitDialog.show();
        }
    }

    private void showSubmitSucceedHint() {
        if (submitSucceedDialog == null) {
            submitSucceedDialog = new OrderSuccessDialog(this);
        }
        // Content is reloaded from pageConfig on each show because the dialog instance is reused.
        submitSucceedDialog.setContent(pageConfig.getSubmit_succeed_hint().getContent());
        submitSucceedDialog.show();
    }

    /**
     * Builds the extras this activity expects; the config goes in through putSerializable and
     * comes back out through getSerializable in getBundleData.
     */
    public static Bundle newArguments(int recoverType, String checkResult, RecoverPageConfigBean pageConfig) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        bundle.putString(KEY_FOR_CHECK_RESULT, checkResult);
        bundle.putSerializable(KEY_FOR_CONFIG_DATA, pageConfig);
        return bundle;
    }

    /**
     * With no extras, every field keeps its default: recoverType 0 (friend header), while
     * checkResult and pageConfig stay null.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_FOR_CHECK_RESULT);
            pageConfig = (RecoverPageConfigBean) bundle.getSerializable(KEY_FOR_CONFIG_DATA);
        }
    }

    /**
     * Parses the order URL as an "a=b&c=d" query string into a WeChat PayReq. A pair without "="
     * makes success[1] throw. Values are not URL-decoded; a pair is split at its first "=", so a
     * value keeps any "=" inside it.
     */
    private void payWithWeChat(String resultData) {
        String[] stringArray = resultData.split("&");
        Map<String, String> resultMap = new HashMap<>();
        for (int i = 0; i < stringArray.length; i++) {
            String[] success = stringArray[i].split("=", 2);
            // An empty piece, such as one from "&&" or a leading "&", splits to a single empty key
            // and is skipped before success[1] is read.
            if (!TextUtils.isEmpty(success[0])) {
                resultMap.put(success[0], success[1]);
            }
        }
        // For "appid=a&sign=s" the map holds two entries and a request is sent; keys absent from
        // the string leave their PayReq fields null, and an empty map sends nothing.
        if (resultMap.size() > 0) {
            IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(this, resultMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = resultMap.get("appid");
            req.partnerId = resultMap.get("partnerid");
            req.prepayId = resultMap.get("prepayid");
            req.packageValue = resultMap.get("package");
            req.nonceStr = resultMap.get("noncestr");
            req.timeStamp = resultMap.get("timestamp");
            req.sign = resultMap.get("sign");
            mIWXAPI.sendReq(req);
        }
    }

    @Override
    public void showUrgentOrder(MakeOrderBean result, String type) {
        // orderSn is stored before dispatching so that a later refreshOrder queries this order
        // whichever route is taken.
        orderSn = result.getOrder_sn();
        //调起第三方支付（微信或支付宝）
        if (type.equals("1")) {
            payWithWeChat(result.getUrl());
        } else if (type.equals("2")) {
            payWithAlipay(result.getUrl());
        } else {
            // Any type other than "1" or "2" saves the order number in preferences under
            // "pay_order_sn" and opens the H5 confirm page.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class,
                    H5PayConfirmActivity.newArguments(result, type, "微信恢复工程师预约", "微信恢复工程师预约"));
            //微信小程序
            if (type.equals("9")) {
                String appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI miniApi = WXAPIFactory.createWXAPI(mActivity, appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = result.getAppid(); // 小程序原始Id
                req.path = result.getUrl();//拉起小程序页面路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                miniApi.sendReq(req);
            }
        }
    }

    @Override
    public void refreshOrder() {
        // Queries the last created order; the reply arrives in showCallbackOrderDetail. Before any
        // order exists, orderSn is still null.
        mPresenter.loadCallbackOrderDetail(orderSn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initEventAndData() {
        // headerImage and nameText must already be bound, so initToolbar has to run before this
        // method.
        if (recoverType != 3) {
            headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
            nameText.setText("微信好友恢复检测");
        } else {
            headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
            nameText.setText("微信聊天记录恢复检测");
        }
        // The goods reply is delivered to showGoodList.
        mPresenter.loadGoodsPage(6, 2);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // Extras are read before initViews because initExplainView dereferences pageConfig.
        getBundleData();
        initViews();
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is present, so an existing instance is kept.
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // A non-empty list has its first item selected, which also fills the price label; an empty
        // list leaves nothing selected.
        goodsPriceList = bean.getGoods_price_array();
        goodAdapter.setNewInstance(goodsPriceList);
        if (goodAdapter.getData().size() > 0) {
            onGoodSelected(0);
        }
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 shows the success dialog; any other status is ignored.
        if (bean.getPay_status() == 2) {
            showSubmitSucceedHint();
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean bean) {

    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
    }

    /**
     * Example: with selectedIndex 0, tapping item 1 clears item 0's flag, sets item 1's, redraws
     * both rows, caches item 1's id and true price, and sets the label to "（ " + currency symbol +
     * price + " ）". When the index is unchanged, the same item is cleared and then set again.
     */
    public void onGoodSelected(int index) {
        goodsPriceList.get(selectedIndex).setSelec(false);
        goodAdapter.notifyItemChanged(selectedIndex);
        goodsPriceList.get(index).setSelec(true);
        goodAdapter.notifyItemChanged(index);
        selectedIndex = index;
        goodsId = goodsPriceList.get(index).getGoods_id();
        goodsTruePrice = goodsPriceList.get(index).getGoods_true_price();
        submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + goodsTruePrice + " ）");
    }

    public void scrollToPayment(int yPos) {
        // Example: the scroll view's top at y 200 and a target at y 900 give res 700, which is
        // passed to both fling and smoothScrollBy.
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int res = yPos - scrollOffset;
            scrollView.fling(res);
            scrollView.smoothScrollBy(0, res);
        }
    }

    public void handleAlipayResult(String result) {
        String resultStatus = new PayResult(result).getResultStatus();
        // "9000" schedules an order refresh, "6001" shows nothing, and codes not listed here are
        // ignored without a message.
        if (resultStatus.equals("9000")) {
            mPresenter.scheduleOrderRefresh();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {

        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    public void payWithAlipay(String resultData) {
        // PayTask.pay is called inside map, so it runs on whatever scheduler rxSchedulerHelper
        // subscribes on; its result string then goes to handleAlipayResult on the observer side.
        payDisposable = Observable.just(resultData)
                .map(rs -> {
                    PayTask alipay = new PayTask(mActivity);
                    String result = alipay.pay(rs, true);
                    return result;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        handleAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then a generic failure toast
                        // is shown.
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    @Override
    public void showWxPayResult(int wxPayCode) {
        // Only code 0 schedules an order refresh; any other code is ignored here.
        if (wxPayCode == 0) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The repeat-click guard applies to every view handled below, including the back button.
        if (isFastRepeatClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.ll_container_pay) {
            //去支付
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                // On an empty phone number, the field's screen y is passed to scrollToPayment so
                // the form scrolls toward it.
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToPayment(location[1]);
            } else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
            } else {
                submitOrder();
            }
        } else if (viewId == R.id.ll_payment) {
            String title = pageConfig.getPayment_agreement().getTitle();
            int index1 = title.indexOf("《");
            int index2 = title.indexOf("》");
            String protocolName = title.substring(index1 + 1, index2);
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(pageConfig.getPayment_agreement().getProtocol_url(), protocolName));
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(String goodId, String pay_status) {
        // pay_status is the channel code: "2" comes from submitOrder, and the pay popup uses "1",
        // "2", "6", "7", "9" and "10"; recoverType is sent as a decimal string.
        mPresenter.makeUrgentRecoveryOrder(recoverType + "", phoneEdit.getText().toString(),
                qqEdit.getText().toString(), wxEdit.getText().toString(),
                DeviceInfo.getDeviceInfo(), checkResult, contentEdit.getText().toString(),
                goodId, pay_status, false);
    }

    private void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsPrice) {
        // The channel flags are read only when the popup is first built; the recommended channel,
        // its hint and the click listener are refreshed on every call for the good passed in.
        if (null == payPopup) {
            Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, showPayChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int recommendChannel = goodsPrice.getPay_discount_channel();
        String recommendHint = goodsPrice.getPay_discount_explanation();
        payPopup.showRecommend(recommendChannel, recommendHint);
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                createOrder(goodsPrice.getGoods_id(), "1");
            }

            @Override
            public void onWechatH5Pay() {
                createOrder(goodsPrice.getGoods_id(), "6");
            }

            @Override
            public void onAliH5Pay() {
                createOrder(goodsPrice.getGoods_id(), "7");
            }

            @Override
            public void onAliScanPay() {
                createOrder(goodsPrice.getGoods_id(), "10");
            }

            @Override
            public void onAliPay() {
                createOrder(goodsPrice.getGoods_id(), "2");
            }

            @Override
            public void onWechatMiniPay() {
                createOrder(goodsPrice.getGoods_id(), "9");
            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void onDestroy() {
        // The Alipay subscription is released before the base class tears the activity down.
        releaseDisposable();
        super.onDestroy();
    }
}
