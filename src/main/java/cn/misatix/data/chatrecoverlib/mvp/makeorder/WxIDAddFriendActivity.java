/*
 * Drives a booking screen for a recovery order. It reads a recovery type from the launch bundle,
 * loads a goods list and a batch of text settings through the presenter, and lets the user pick a
 * good, toggle the jiaji surcharge and fill in contact fields. A pay click runs validation, then
 * an optional prompt and notice dialog, then requestOrder, which hands the form to the presenter.
 * The presenter answers through the view callbacks: showUrgentOrder starts WeChat, Alipay or an H5
 * page by pay type, and payment results lead to an order detail refresh that opens the success
 * dialog. Free mode, decided by the recovery type, skips goods pricing and payment.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.core.data.chatrecover.R;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.WxOrderDialog;
import app.util2.DeviceInfo;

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

import com.blankj.utilcode.util.RegexUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import ext.pay.alipay.util.result.PayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述 微信恢复预约
 */
public class WxIDAddFriendActivity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {
    // 恢复新增类型参数：由外部传入
    public int recoverType;
    /**
     * Bundle key under which createArgs stores the recovery type and getBundleData reads it back.
     */
    public final static String KEY_RECOVER_TYPE = "key_for_recover_type";
    public final static String KEY_CHECK_RESULT = "key_for_check_result";
    /**
     * Holds the running Alipay subscription so onDestroy can dispose it through releaseDisposable.
     */
    public Disposable payDisposable;
    public EditText contentEdit;
    public EditText qqEdit;
    public EditText phoneEdit;
    public EditText wxEdit;
    public ImageView headerImage;
    public TextView nameText, submitPriceText, paymentTitle1, paymentTitle2;
    public MakeOrderCancelDialog exitDialog; // 退出对话框
    public LinearLayout paymentLayout;
    public TextView submitButton;
    public String selectedGoodId; // 选择的商品id
    /**
     * Price string of the selected good as the server sent it; shown unchanged when jiaji is off.
     */
    public String truePrice;
    /**
     * Toggled by the jiaji row and sent with every order request; while true, refreshPriceText
     * shows priceValue plus urgentPrice.
     */
    public boolean jiajiSelected = false;
    public String tipText;
    public String dialogTitle;
    public String promptText;
    public UrgentHitDialog priceDialog;
    public OrderSuccessDialog serviceDialog;
    public RecyclerView explainRecycler;
    public WxServiceExplainAdapter explainAdapter;
    /**
     * Set by showUrgentOrder and used by refreshOrder to fetch that order's detail.
     */
    public String orderSn;
    public RecoverPageConfigBean.ConfigStringBean contentConfig;
    public RecoverPageConfigBean.ConfigStringBean noticeConfig;
    public WxOrderGoodV2Adapter goodAdapter;
    public NestedScrollView scrollView;
    public LinearLayout jiajiLayout;
    public TextView jiajiText;
    public PayPopup payPopup;
    /**
     * priceValue and urgentPrice stay null until selectGood runs outside free mode; the jiaji
     * click checks them before toggling.
     */
    public Float priceValue;
    public TextView urgentPriceText;
    public String jiajiTip;
    public WxOrderDialog confirmDialog;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    /**
     * Index into goodList of the highlighted good; 0 before any list loads.
     */
    public int selectedIndex;
    public Float urgentPrice;
    public RecyclerView goodRecycler;
    /**
     * True until the price prompt dialog has been shown once; later pay clicks skip the dialog.
     */
    public boolean firstLoad = true;
    public ImageView jiajiCheckImage;
    /**
     * Set from the recovery type in initEventAndData; in free mode no goods price or payment is
     * used.
     */
    public boolean freeMode;
    /**
     * Screen y of the scroll view's top, cached by the first scrollToInput call.
     */
    public int scrollOffset;
    public List<GoodListBean.GoodsPriceArrayBean> goodList = new ArrayList<>();
    public String remark = "";

    /**
     * Disposes only when a subscription exists and is still live, so it does nothing when no
     * payment was started.
     */
    private void releaseDisposable() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    private void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
        // paymentLayout must already be bound here, which is why initViews calls this after its
        // findViewById calls.
        paymentLayout.setOnClickListener(this);
    }

    private void initGoodList() {
        goodRecycler = findViewById(R.id.rv_good);
        goodRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodAdapter = new WxOrderGoodV2Adapter();
        goodRecycler.setAdapter(goodAdapter);
        // Item taps go to selectGood, which moves the highlight and, outside free mode, updates
        // the prices.
        goodAdapter.setOnItemClickListener((adapter, view, position) -> selectGood(position));
    }

    /**
     * Binds all widgets and click listeners. It runs from initToolbar after getBundleData, and
     * initEventAndData relies on goodRecycler and jiajiLayout being bound by then.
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
        submitButton = findViewById(R.id.tv_btn_submit);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiCheckImage = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        jiajiLayout.setOnClickListener(this);
        jiajiLayout.setVisibility(View.VISIBLE);
        initExplainList();
        initGoodList();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
    }

    /**
     * Places the order once the form is valid. It waits for noticeConfig from the text settings,
     * so with none loaded the click does nothing. In free mode it orders at once with no goods or
     * pay type. Otherwise it needs a loaded goods list and orders the selected good with pay type
     * "2", going through the confirm dialog first when the notice switch is "on".
     */
    private void submitPay() {
        if (noticeConfig == null) return;
        if (freeMode) {
            //免费预约
            requestOrder("", "");
        } else {
            if (goodList == null || goodList.isEmpty()) return;
            if (!noticeConfig.getOnoff().equals("on")) {
                // Relies on the goods list having loaded. An empty list returns above.
                String goodsId = goodList.get(selectedIndex).getGoods_id();
                requestOrder(goodsId, "2");
            } else {
                if (confirmDialog == null) {
                    confirmDialog = new WxOrderDialog(this);
                }
                // The listener is set again on each call and reads selectedIndex when tapped, so a
                // reused dialog orders the good selected at that moment.
                confirmDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String goodsId = goodList.get(selectedIndex).getGoods_id();
                        requestOrder(goodsId, "2");
                    }
                });
                confirmDialog.setContentText(noticeConfig.getContent());
                confirmDialog.show();
            }
        }
    }

    /**
     * Success dialog shown after an order is made or paid; the instance is created once and
     * reused. The urgent switch or free mode picks the ck8 content, otherwise the ck23 tip text is
     * shown.
     */
    private void showServiceDialog() {

        if (serviceDialog == null)
            serviceDialog = new OrderSuccessDialog(this);

        if (SimplifyUtil.isUrgentOn()) {
            serviceDialog.setContent(contentConfig.getContent());
        } else {
            if (freeMode) {
                serviceDialog.setContent(contentConfig.getContent());
            } else {
                serviceDialog.setContent(tipText);
            }
        }
        serviceDialog.show();
    }

    /**
     * Runs only on a non-free pay click with the urgent switch off. The first time it shows the
     * ck22 prompt and submits when the dialog's back-home callback fires; later calls submit
     * directly because firstLoad is cleared once the dialog has been shown.
     */
    private void showPriceDialog() {
        if (priceDialog == null)
            priceDialog = new UrgentHitDialog(this);
        priceDialog.setContent(promptText);
        priceDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                submitPay();
            }
        });
        if (firstLoad) {
            priceDialog.show();
            firstLoad = false;
        } else {
            submitPay();
        }
    }

    /**
     * Redraws the jiaji check and the submit price. When selected, the sum goes through BigDecimal
     * built from Float.toString so the decimal strings add exactly: 19.9 plus 5.0 gives 24.9
     * rather than a float sum such as 24.900002. When not selected it shows the truePrice string
     * as is.
     */
    private void refreshPriceText() {
        if (jiajiSelected) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            // This local shadows the truePrice field, so the field keeps the good's own price for
            // the unselected branch.
            Float truePrice = priceValue;
            truePrice = new BigDecimal(Float.toString(truePrice)).add(new BigDecimal(Float.toString(urgentPrice))).floatValue();
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        }
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        // Without extras recoverType keeps its default of 0.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
        }

    }


    /**
     * 获得该Activity需要的Bundle, 供外部启动此Activity前调用
     *
     * @param type 恢复类型
     * @return bundle
     */
    public static Bundle createArgs(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, type);
        return bundle;
    }


    /**
     * 调用微信支付
     *
     * @param info
     */
    private void launchWechatPay(String info) {
        // Parses a "key=value&key=value" string, so "appid=a&sign=b" gives {appid: a, sign: b}.
        // Every pair must contain '=', and a value keeps any second '='. Pairs with an empty
        // key are skipped.
        String[] payinfos = info.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < payinfos.length; i++) {
            String[] str = payinfos[i].split("=", 2);

            if (!TextUtils.isEmpty(str[0])) {
                map.put(str[0], str[1]);
            }
        }
        // An empty map sends nothing. Otherwise the API is created with the appid from the same
        // string, and each PayReq field takes its own key, a missing key leaving that field null.
        if (map.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq request = new PayReq();
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = map.get("package");
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            api.sendReq(request);
        }
    }


    /**
     * 显示退出的Dialog
     */
    public void showExitDialog() {
        // The dialog is created once; its text is refreshed from ck21 on each show, and confirming
        // closes the screen.
        if (exitDialog == null)
            exitDialog = new MakeOrderCancelDialog(this);
        exitDialog.setContentText(dialogTitle);
        exitDialog.setConfirmListener(new MakeOrderCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        exitDialog.show();
    }

    @Override
    public void refreshOrder() {
        // Refetches the detail of the last order set by showUrgentOrder; showCallbackOrderDetail
        // handles the answer.
        mPresenter.loadCallbackOrderDetail(orderSn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_id_add_friend;
    }

    @Override
    public void initEventAndData() {


        // Both branches load the same goods page; free mode also shows the list, hides the jiaji
        // row and relabels the submit button.
        freeMode = SimplifyUtil.isFreeFunction(recoverType);
        if (!freeMode) {
            mPresenter.loadGoodsPage(6, 16);
        } else {
            mPresenter.loadGoodsPage(6, 16);
            goodRecycler.setVisibility(View.VISIBLE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        }
        // Fetches all text settings in one call: ck3 or ck16 for the explain list depending on
        // free mode, plus the keys showTextConfig parses. For example, free mode requests
        // "ck3,ck7,ck8,ck9,ck21,ck22,ck23,ck24".
        mPresenter.loadTextConfig((freeMode ? "ck3" : "ck16") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        if (getPackageName().equals("cn.yunzhimi.imagetotext.ocr")) {
            changStatusDark(false);
        } else {
            changStatusDark(true);
        }

        // The bundle must be read before initViews runs and before initEventAndData uses
        // recoverType.
        getBundleData();

        initViews();
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }

    /**
     * Clears the old highlight before setting the new one and refreshes only those two rows; when
     * position equals selectedIndex the same row is cleared and then set. Free mode stops after
     * the highlight. Otherwise it copies the good's id, price and urgent price into the fields and
     * redraws through refreshPriceText, so a kept jiaji selection is added to the new price.
     */
    public void selectGood(int position) {
        goodList.get(selectedIndex).setSelec(false);
        goodAdapter.notifyItemChanged(selectedIndex);
        goodList.get(position).setSelec(true);
        goodAdapter.notifyItemChanged(position);
        selectedIndex = position;
        if (freeMode) return;
        selectedGoodId = goodList.get(position).getGoods_id();
        truePrice = goodList.get(position).getGoods_true_price();
        submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        urgentPriceText.setText(goodList.get(selectedIndex).getUrgent_price());
        urgentPrice = Float.valueOf(goodList.get(selectedIndex).getUrgent_price());
        priceValue = Float.valueOf(truePrice);
        refreshPriceText();
    }

    /**
     * Scrolls an input toward the top of the scroll view, acting only while scrollOffset is still
     * 0. The first call stores the view's top: an input at screen y 900 with the view top at 200
     * gives a scroll of 700.
     */
    public void scrollToInput(int inputY) {
        if (scrollOffset == 0) {
            int[] ints = new int[2];
            scrollView.getLocationOnScreen(ints);
            scrollOffset = ints[1];
            int scrollY = inputY - scrollOffset;
            scrollView.fling(scrollY);
            scrollView.smoothScrollBy(0, scrollY);
        }
    }

    /**
     * Maps the Alipay result status to an action: "9000" schedules an order refresh, "4000",
     * "4001" and "6002" show their toasts, "6001" does nothing, and any other status is ignored.
     */
    public void handleAlipayResult(String payResult) {
        PayResult result = new PayResult(payResult);
        //判断是否成功
        String resultStatus = result.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.scheduleOrderRefresh();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
            return;
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
            return;
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * Wraps the blocking PayTask.pay call in an Observable so its result string reaches
     * handleAlipayResult; errors show a toast after the base observer's handling. The disposable
     * is kept for onDestroy.
     */
    public void payWithAlipay(String orderInfo) {
        payDisposable = Observable
                .just(orderInfo)
                .map(param -> {
                    PayTask alipay = new PayTask(mActivity);
                    return alipay.pay(param, true);
                })
                .compose(RxUtils.rxSchedulerHelper())    //compose用于将Observable转换
                .subscribeWith(new ApiErrorObserver<String>(null) {

                    @Override
                    public void onNext(String value) {
                        handleAlipayResult(value);
                    }

                    @Override
                    public void onError(Throwable e3) {
                        super.onError(e3);
                        showToast("支付失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Drops taps that come too fast after the previous one, so one press cannot start two
        // orders.
        if (isFastRepeatClick()) return;
        int i = view.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();

        } else if (i == R.id.ll_container_pay) {
            //登陆过滤
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(this);
                return;
            }
            // Checks run in order: WeChat ID filled, phone filled, phone a valid mobile number.
            // The first failure shows a toast and, for an empty field, scrolls toward that input.
            // The QQ and description fields are not checked.
            if (TextUtils.isEmpty(wxEdit.getText().toString())) {
                showToast("请输入微信ID");
                int[] ints = new int[2];
                wxEdit.getLocationOnScreen(ints);
                scrollToInput(ints[1]);
                return;
            } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] ints = new int[2];
                phoneEdit.getLocationOnScreen(ints);
                scrollToInput(ints[1]);
                return;
            } else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            } else {
                if (freeMode) {
                    submitPay();
                } else {
                    //是否加急
                    if (!SimplifyUtil.isUrgentOn()) {
                        showPriceDialog();
                    } else {
                        submitPay();
                    }
                }

            }
        } else if (i == R.id.ll_payment) {
            // Uses the text between 《 and 》 as the web page title: a title "Read 《Terms》" opens
            // with "Terms".
            String itemName = paymentAgreement.getTitle();
            String stringTip = itemName.substring(itemName.indexOf("《") + 1, itemName.indexOf("》"));
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), stringTip));
        } else if (i == R.id.ll_jiaji) {
            // Needs the ck24 tip loaded; with the urgent switch off it only shows that tip, and it
            // toggles only after selectGood has set both prices.
            if (TextUtils.isEmpty(jiajiTip)) {
                return;
            }
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(jiajiTip);
                return;
            }
            if (priceValue == null || urgentPrice == null) {
                return;
            }
            jiajiSelected = !jiajiSelected;
            refreshPriceText();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending Alipay callback before the activity is torn down.
        releaseDisposable();
        super.onDestroy();
    }

    @Override
    public void showUrgentOrder(MakeOrderBean bean, String payType) {
        // Saved before dispatching so refreshOrder can look the order up after payment.
        this.orderSn = bean.getOrder_sn();
        // Pay type "1" goes to the WeChat app and "2" to the Alipay SDK; any other type opens the
        // H5 confirm page with the order number saved under "pay_order_sn".
        if (payType.equals("1")) {
            launchWechatPay(bean.getUrl());
        } else if (payType.equals("2")) {
            payWithAlipay(bean.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(bean, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            if (payType.equals("9")) { //微信小程序支付
                // For type "9" the WeChat mini program is also launched, using the app id
                // registered for WEIXIN, the bean's appid as the program name and its url as the
                // page path.
                String wxAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wxAppId);
                WXLaunchMiniProgram.Req launch = new WXLaunchMiniProgram.Req();
                launch.userName = bean.getAppid(); // 填小程序原始id
                launch.path = bean.getUrl(); // 拉起小程序页面的路径
                launch.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
                api.sendReq(launch);
            }
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // Replaces the list object, so goodList and the adapter share one list whose items carry
        // the selection flag.
        goodList = bean.getGoods_price_array();
        goodAdapter.setShowPrice(!freeMode);
        goodAdapter.setNewInstance(goodList);
        // Selecting row 0 seeds selectedIndex, the prices and the submit text; an empty list
        // leaves them unset, and submitPay then returns early.
        if (goodAdapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean bean) {
        showServiceDialog();
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 opens the success dialog; other statuses are ignored.
        if (bean.getPay_status() == 2) {
            showServiceDialog();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        // Parses each setting in turn inside one try, so a failure stops the rest: a payment title
        // without 《 makes substring throw, and ck21 to ck24 then stay unset.
        try {
            Gson gson = new Gson();
            // The explain list is a JSON array of strings.
            List<String> listexplain = gson.fromJson(freeMode ? bean.getCk3() : bean.getCk16(), new TypeToken<ArrayList<String>>() {
            }.getType());
            String sizeText = "listexplain.size():" + listexplain.size();
            explainAdapter.setNewInstance(listexplain);
            contentConfig = gson.fromJson(bean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            noticeConfig = gson.fromJson(bean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(bean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only outside free mode and only when its switch is "on".
            paymentLayout.setVisibility(freeMode || !paymentAgreement.getOnoff().equals("on") ? View.GONE : View.VISIBLE);
            String paymentTitle = paymentAgreement.getTitle();
            int index1 = paymentTitle.indexOf("《");
            int index2 = paymentTitle.indexOf("》");
            // Splits the title at the brackets: "Read 《Terms》 now" gives "Read " and "《Terms》",
            // and the text after 》 is dropped.
            paymentTitle1.setText(paymentTitle.substring(0, index1));
            paymentTitle2.setText(paymentTitle.substring(index1, index2 + 1));
            //退出弹框文本ck21；提示弹框文本ck22；预约成功弹框文本ck23; 加急弹窗ck24
            dialogTitle = bean.getCk21();
            promptText = bean.getCk22();
            tipText = bean.getCk23();
            jiajiTip = bean.getCk24();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWxPayResult(int code) {
        // Result code 0 schedules the same order refresh as a successful Alipay payment.
        if (code == 0) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    /**
     * Shows the bottom pay channel popup for a good, creating it once with the channel switches.
     * Each channel orders the good with its own pay type: WeChat "1", WeChat H5 "6", Alipay H5
     * "7", Alipay scan "10", Alipay "2", WeChat mini program "9".
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsBean) {
        if (payPopup == null) {
            Boolean[] shows = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, shows);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }

        int payChannel = goodsBean.getPay_discount_channel();
        String explain = goodsBean.getPay_discount_explanation();
        // Highlights the good's discount channel along with its explanation text.
        payPopup.showRecommend(payChannel, explain);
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

    /**
     * 提交订单
     *
     * @param goodsId 商品id
     * @param payType 支付方式
     */
    private void requestOrder(String goodsId, String payType) {
        // Free mode sends the contact fields without a goods id or pay type, so the arguments
        // passed in are not used; otherwise both are sent. In both cases the device info, remark,
        // description text and jiaji flag go along.
        if (freeMode) {
            mPresenter.makeRecoveryOrder(recoverType + "", phoneEdit.getText().toString()
                    , qqEdit.getText().toString(), wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), remark, contentEdit.getText().toString(), jiajiSelected);
        } else {
            mPresenter.makeUrgentRecoveryOrder(recoverType + "", phoneEdit.getText().toString()
                    , qqEdit.getText().toString(), wxEdit.getText().toString(), DeviceInfo.getDeviceInfo(), remark, contentEdit.getText().toString(), goodsId, payType, jiajiSelected);
        }
    }
}
