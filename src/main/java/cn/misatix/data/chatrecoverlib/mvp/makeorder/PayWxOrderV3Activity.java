/*
 * Shows the order page for one recovery or clearing service and runs it from choosing a package to
 * a paid order. initToolbar reads the service type from the intent and binds the views.
 * initEventAndData then fills the header for that type and asks the presenter for text config and,
 * for paid services, a package list; the view callbacks showTextConfig and showGoodList receive
 * them. Tapping the pay bar opens the input dialog, then may show an urgent hint and an agreement
 * dialog, and submitOrder sends the order. showUrgentOrder starts WeChat, Alipay, H5 or
 * mini-program payment, and a successful result refreshes the order until a paid status shows the
 * result dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.module.data.privotra.R;
import app.privotra.popup.MakeOrderCancelDialog;
import app.privotra.popup.OrderSuccessDialog;
import app.privotra.popup.UrgentHitDialog;
import app.privotra.popup.WxOrderDialog;
import app.privotra.contract.RecoveryOrderContract;
import app.privotra.contract.RecoveryOrderPresenterImpl;
import app.util2.DeviceInfo;
import ext.pay.alipay.util.result.PayResult;

import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.dialog.InputMessageDialog;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV2View;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.CommonWebviewActivity;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view callbacks and handles taps on the back arrow, pay bar, agreement
 * row and urgent row. Most state lives in public fields that those callbacks fill.
 */
public class PayWxOrderV3Activity extends BaseActivity<RecoveryOrderPresenterImpl> implements RecoveryOrderContract.RecoveryOrderView, View.OnClickListener {


    /**
     * 恢复内容类型
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    /**
     * 检测结果
     */
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    /**
     * 免费
     */
    public static final String KEY_IS_FREE = "key_for_is_free";

    /**
     * 订单编号
     */
    public String orderSn;

    /**
     * Holds the Alipay stream from payWithAlipay so that onDestroy can cancel it through
     * disposeSubscription.
     */
    public Disposable disposable;

    /**
     * 关闭订阅
     */
    private void disposeSubscription() {
        // Null until an Alipay payment starts; the isDisposed check keeps an already finished
        // stream from being disposed twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public WxOrderDialog agreementDialog;
    public ImageView headerImage;
    public TextView nameText;
    public TextView subNameText;
    public TextView submitPriceText;
    public TextView submitButton;
    public MyLabelsV2View labelView;
    public LinearLayout jiajiLayout;
    public TextView urgentPriceText;
    public TextView jiajiText;
    public ImageView jiajiCheckImage;
    public RecyclerView explainRecycler;
    public WxServiceExplainAdapter explainAdapter;

    public RecyclerView goodsRecycler;
    /**
     * Starts empty and is replaced by the presenter's list in showGoodList. The adapter shares the
     * same list, so flags set in selectGood appear after notifyItemChanged.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    public BaseQuickAdapter goodsAdapter;

    public TextView goodsTitle;
    public ImageView stepFourIcon;
    public TextView stepFourText;


    /**
     * Goods id of the last selected package, set by selectGood; the submit paths read
     * goodsList.get(selectedIndex) instead.
     */
    public String goodsId;

    /**
     * 是否选择加急
     */
    public boolean isUrgent = false;

    /**
     * 真实价格
     */
    public String truePrice;

    /**
     * 是否免费预约
     */
    public boolean isFree = false;

    /**
     * Created on the first showPayPopup call with the channel flags SimplifyUtil returns, then
     * reused.
     */
    public PayPopup payPopup;

    /**
     * 付款用户协议
     */
    public RecoverPageConfigBean.PaymentAgreementBean agreementBean;

    public NestedScrollView scrollView;
    /**
     * Screen y of the scroll view, cached by scrollToItem; once it is non-zero, later scroll
     * requests do nothing.
     */
    public int scrollTop;
    public LinearLayout paymentLayout;
    public TextView paymentTitleOne;
    public TextView paymentTitleTwo;

    /**
     * 退出弹窗text
     */
    public String backDialogText;
    /**
     * 付款弹窗text
     */
    public String payDialogText;
    /**
     * 订单成功弹窗text
     */
    public String resultDialogText;
    /**
     * toast禁止使用加急提示
     */
    public String noPermissionToast;
    /**
     * Parsed from config ck8; its content becomes the result dialog text when urgent mode is on or
     * the service is free.
     */
    public RecoverPageConfigBean.ConfigStringBean contentConfig;
    /**
     * Parsed from ck7. An onoff value of "on" makes showAgreementOrPay show the agreement dialog
     * first, and while this is null no order is submitted.
     */
    public RecoverPageConfigBean.ConfigStringBean onOffConfig;
    /**
     * Built on first use and reused. urgentDialog appears before the first paid submit, and
     * backDialog appears on back for types 2, 3 and 14.
     */
    public UrgentHitDialog urgentDialog;
    public UrgentHitDialog backDialog;
    public MakeOrderCancelDialog resultDialog;

    /**
     * 恢复内容类型
     */
    public int recoverType;
    /**
     * 参数一
     */
    public String paramOne;
    /**
     * 参数二
     */
    public String paramTwo;
    /**
     * 参数三
     */
    public String paramThree;
    /**
     * 加急价格
     */
    public Float urgentPrice;
    /**
     * 基础价格
     */
    public Float basePrice;
    /**
     * 附加信息
     */
    public String extraInfo = "";
    /**
     * 第四个输入项
     */
    public String payExtra;


    /**
     * 选择的套餐在服务列表中的位置
     */
    public int selectedIndex = 0;

    /**
     * Created once and reused; its submit listener and button text are reset on each tap.
     */
    public InputMessageDialog inputDialog;
    /**
     * True until the urgent hint has been shown once; showUrgentDialog clears it.
     */
    public boolean isFirstLoad = true;

    /**
     * Sets up the explain list that showTextConfig fills and wires the agreement row tap, so
     * paymentLayout must already be bound by initViews.
     */
    private void initExplainList() {
        explainRecycler = (RecyclerView) findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
        paymentLayout.setOnClickListener(this);
    }


    /**
     * Default vertical package list; tapping an item selects it through selectGood.
     */
    private void initGoodsList() {
        goodsRecycler = (RecyclerView) findViewById(R.id.rv_good);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new WxOrderGoodV2Adapter();
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectGood(position);
        });
    }

    /**
     * Three-column grid that replaces the adapter set by initGoodsList. It also hides the urgent
     * row, so only the types that use the grid lose the urgent toggle.
     */
    private void initGridGoodsList() {
        jiajiLayout.setVisibility(View.GONE);
        goodsRecycler = (RecyclerView) findViewById(R.id.rv_good);
        goodsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new WxOrderGoodV3Adapter();
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectGood(position);
        });
    }


    /**
     * Binds every view field. initExplainList relies on paymentLayout bound above, and
     * initGoodsList sets the linear list that most types later swap for the grid.
     */
    private void initViews() {
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        subNameText = findViewById(R.id.tv_name_sub);
        submitPriceText = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitleOne = findViewById(R.id.tv_payment_title_1);
        paymentTitleTwo = findViewById(R.id.tv_payment_title_2);
        submitButton = findViewById(R.id.tv_btn_submit);
        labelView = findViewById(R.id.labelview);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiCheckImage = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        jiajiLayout.setOnClickListener(this);
        stepFourIcon = findViewById(R.id.iv_step_4);
        stepFourText = findViewById(R.id.tv_step_4);

        goodsTitle = findViewById(R.id.tv_goods_title);
        jiajiLayout.setVisibility(View.VISIBLE);
        initExplainList();
        initGoodsList();

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);


    }

    /*****支付流程***/

    private void showInputDialog() {
        // The dialog is built once, but the listener below is set again on every call.
        if (inputDialog == null) {
            inputDialog = new InputMessageDialog(PayWxOrderV3Activity.this);
        }

        // Saves the four inputs that submitOrder sends, then routes the flow. Free services go
        // straight to submit; paid services with urgent mode off see the urgent hint first; paid
        // services with urgent mode on go straight to the agreement and submit step.
        inputDialog.setOnSubmitListener((one, two, three, extra) -> {
            paramOne = one;
            paramTwo = two;
            paramThree = three;
            payExtra = extra;

            if (isFree) {
                showAgreementOrPay();
            } else if (!SimplifyUtil.isUrgentOn()) {
                showUrgentDialog();
            } else {
                showAgreementOrPay();
            }

        });

        // Example: with the price text "（ S29.9 ）", where S is the currency symbol, the paid
        // button reads "立即支付（ S29.9 ）". The free label ignores the price.
        inputDialog.setSubmitText(isFree ? "免费预约" : "立即支付" + submitPriceText.getText().toString());
        inputDialog.showPopupWindow();
    }


    /**
     * Last step before the order is sent; reached from the input dialog, the urgent hint, or
     * directly.
     */
    private void showAgreementOrPay() {

        // A paid order needs a loaded package list because selectedIndex indexes into it below.
        // Until showGoodList fills the list, the tap does nothing.
        if (!isFree && ListUtils.isNullOrEmpty(goodsList)) {
            return;
        }
        // onOffConfig comes from showTextConfig, so until that config arrives nothing is
        // submitted, not even for free services.
        if (onOffConfig == null) {
            return;
        }

        if (isFree) {
            // Free orders carry no goods id or pay type, and submitOrder ignores both in its free
            // branch.
            submitOrder("", "");
        } else if (onOffConfig.getOnoff().equals("on")) {
            if (agreementDialog == null) {
                agreementDialog = new WxOrderDialog(PayWxOrderV3Activity.this);
            }
            // Set again on every call. Confirming submits the currently selected package with pay
            // type "2", which showUrgentOrder handles as Alipay.
            agreementDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
                }
            });
            agreementDialog.setContentText(onOffConfig.getContent());
            agreementDialog.show();
        } else {
            submitOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
        }


    }


    private void showUrgentDialog() {
        // Without the hint text from ck22 the method returns, so the paid flow stops here until
        // the text config has loaded.
        if (TextUtils.isEmpty(payDialogText)) {
            return;
        }
        if (urgentDialog == null) {
            urgentDialog = new UrgentHitDialog(PayWxOrderV3Activity.this);
        }
        urgentDialog.setContent(payDialogText);
        // Confirming the hint moves on to the agreement or order step.
        urgentDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                showAgreementOrPay();
            }
        });
        // 弹窗只在第一次显示，之后直接进入支付
        if (isFirstLoad) {
            urgentDialog.show();
            isFirstLoad = false;
        } else {
            showAgreementOrPay();
        }
    }


    private void showResultDialog() {
        if (resultDialog == null) {
            resultDialog = new MakeOrderCancelDialog(PayWxOrderV3Activity.this);
        }

        // When urgent mode is on or the service is free, the dialog shows the ck8 content;
        // otherwise it shows the ck23 text kept in resultDialogText.
        if (SimplifyUtil.isUrgentOn()) {
            resultDialog.setContentText(contentConfig.getContent());
        } else if (isFree) {
            resultDialog.setContentText(contentConfig.getContent());
        } else {
            resultDialog.setContentText(resultDialogText);
        }

        resultDialog.show();
    }


    /**
     * Draws the urgent toggle and the submit price. basePrice and urgentPrice must be set, which
     * selectGood and the null check in onClick ensure.
     */
    private void updatePriceView() {
        if (isUrgent) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            // The sum is built from the short decimal strings that Float.toString gives. For
            // example, base 19.9 and urgent 10 become "19.9" and "10.0", add to 29.9, and show as
            // "（ S29.9 ）".
            BigDecimal b1 = new BigDecimal(Float.toString(basePrice));
            BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice));
            float price = b1.add(b2).floatValue();
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + price + " ）");
        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            // When unchecked, the price shown is the package's server string, with no urgent
            // surcharge.
            submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        }
    }


    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave recoverType at 0, which initEventAndData handles in its default
            // case.
            recoverType = extras.getInt(KEY_RECOVER_TYPE);
        }
    }

    /**
     * Pairs with getBundleData: it writes only the key read there.
     */
    public static Bundle createBundle(int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        return bundle;
    }


    /**
     * Shared by the toolbar arrow and the system back key.
     */
    public void handleBack() {
        // With no back text loaded from ck21, the page closes at once.
        if (TextUtils.isEmpty(backDialogText)) {
            finish();
            return;
        }
        if (backDialog == null) {
            backDialog = new UrgentHitDialog(PayWxOrderV3Activity.this);
        }
        backDialog.setContent(backDialogText);
        backDialog.setListener(new UrgentHitDialog.BackHomeListener() {
            @Override
            public void onBackHome() {
                finish();
            }
        });

        // Only types 2, 3 and 14 ask before leaving, and the dialog's confirm closes the page;
        // other types close directly.
        if (recoverType == 3 || recoverType == 2 || recoverType == 14) {
            backDialog.show();
        } else {
            finish();
        }
    }


    /**
     * Turns the query-style string returned with the order into a WeChat PayReq.
     */
    private void sendWechatPay(String url) {
        String[] arr = url.split("&");
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < arr.length; i++) {
            // The limit of 2 keeps any '=' inside a value, so "sign=ab=c" gives key "sign" and
            // value "ab=c". An empty piece from "&&" has an empty key and is skipped.
            String[] one = arr[i].split("=", 2);
            if (TextUtils.isEmpty(one[0])) {
                continue;
            }
            params.put(one[0], one[1]);
        }
        IWXAPI wxapi = null;
        // An empty map sends nothing. Keys missing from the string leave the matching request
        // field null.
        if (params.size() > 0) {
            // The API is created with the app id taken from the same string.
            wxapi = WXAPIFactory.createWXAPI(this, params.get("appid"));
            PayReq request = new PayReq();
            request.appId = params.get("appid");
            request.partnerId = params.get("partnerid");
            request.prepayId = params.get("prepayid");
            request.packageValue = params.get("package");
            request.nonceStr = params.get("noncestr");
            request.timeStamp = params.get("timestamp");
            request.sign = params.get("sign");
            wxapi.sendReq(request);
        }
    }

    @Override
    public void refreshOrder() {
        // Uses orderSn stored by showUrgentOrder; it is null until an order has been returned.
        mPresenter.loadCallbackOrderDetail(orderSn);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v3;
    }

    @Override
    public void initEventAndData() {
        // Needs recoverType from getBundleData and the views bound in initToolbar, so this must
        // run after it. isFree decides below whether packages are requested at all.
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        String freeMessage = "isFree:" + isFree;

        // Each branch sets the header and asks for the type's explain key plus shared keys that
        // showTextConfig reads; paid services also ask for packages. Types 2, 3, 14 and any other
        // value use a goods search and the three-column grid. Types 17 and 18 use a goods page,
        // keep the linear list and show a clearing step.
        switch (recoverType) {

            case 2:
                //微信好友聊天记录恢复
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                nameText.setText("微信好友恢复检测");
                subNameText.setText("数据越早恢复，成功率越高！");
                subNameText.setVisibility(View.VISIBLE);
                // The first key picks the free or paid explain list; it must match the key read
                // for this type in showTextConfig.
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsSearch(6, "19,20,21");
                }
                initGridGoodsList();
                goodsTitle.setVisibility(View.VISIBLE);
                break;

            case 3:
                //微信聊天记录恢复检测
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                nameText.setText("微信聊天记录恢复检测");
                subNameText.setText("数据越早恢复，成功率越高！");
                subNameText.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsSearch(6, "19,20,21");
                }
                initGridGoodsList();
                goodsTitle.setVisibility(View.VISIBLE);
                break;

            case 14:
                //QQ消息恢复
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                nameText.setText("QQ消息恢复");
                subNameText.setText("数据越早恢复，成功率越高！");
                subNameText.setVisibility(View.VISIBLE);
                // Type 14 asks for ck28 instead of ck10, matching the label source chosen in
                // showTextConfig.
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17") + ",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsSearch(6, "19,20,21");
                }
                initGridGoodsList();
                goodsTitle.setVisibility(View.VISIBLE);
                break;

            case 17:
                //清除qq消息数据
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                nameText.setText("QQ消息清除");
                subNameText.setText("永久删除QQ消息， 消息防找回，定向删除消息");
                subNameText.setVisibility(View.VISIBLE);

                stepFourText.setText("清除数据");
                stepFourIcon.setImageResource(R.mipmap.ic_wx_step_del);

                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18") + ",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 17);
                }
                goodsTitle.setVisibility(View.GONE);
                break;

            case 18:
                //清除微信消息数据
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                nameText.setText("微信消息清除");
                subNameText.setText("永久删除微信消息， 消息防找回，定向删除消息");
                stepFourText.setText("清除数据");

                stepFourIcon.setImageResource(R.mipmap.ic_wx_step_del);

                subNameText.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsPage(6, 18);
                }

                goodsTitle.setVisibility(View.GONE);
                break;
            // Any other value, including 0 from a missing extra, is set up like type 2.
            // showTextConfig has no case for it, so its explain list stays empty.
            default:
                //微信好友恢复
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                nameText.setText("微信好友恢复检测");
                subNameText.setText("数据越早恢复，成功率越高！");
                subNameText.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsSearch(6, "19,20,21");
                }
                initGridGoodsList();
                goodsTitle.setVisibility(View.VISIBLE);
                break;
        }

        // Free services hide package choice and the urgent row, whichever branch ran above.
        if (isFree) {
            goodsRecycler.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
            goodsTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void initToolbar() {

        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);

        // Reads the type and binds the views; initEventAndData needs both.
        getBundleData();
        initViews();
    }

    @Override
    public void inject() {
        // Creates the presenter once and keeps an existing one.
        if (mPresenter == null) {
            mPresenter = new RecoveryOrderPresenterImpl();
        }
    }


    /**
     * Moves the selection to position and recomputes the prices; position must be inside
     * goodsList.
     */
    public void selectGood(int position) {
        GoodListBean.GoodsPriceArrayBean good = goodsList.get(position);

        // With urgent mode off, packages whose is_urgent is 3 cannot be chosen. The toast text
        // comes from ck24, and the selection stays unchanged.
        if (!SimplifyUtil.isUrgentOn() && good.getIs_urgent() == 3) {
            showToast(noPermissionToast);
            return;
        }
        // The old item is cleared before the new one is marked, so when both are the same index
        // the item ends up selected.
        goodsList.get(selectedIndex).setSelec(false);
        goodsAdapter.notifyItemChanged(selectedIndex);

        goodsList.get(position).setSelec(true);
        goodsAdapter.notifyItemChanged(position);

        selectedIndex = position;
        goodsId = goodsList.get(position).getGoods_id();
        truePrice = goodsList.get(position).getGoods_true_price();
        submitPriceText.setText("（ " + CodecUtils.getCurrencySymbol() + truePrice + " ）");
        urgentPriceText.setText(goodsList.get(selectedIndex).getUrgent_price());
        // Prices arrive as strings and are parsed here; a value that is not a number makes
        // Float.valueOf throw.
        urgentPrice = Float.valueOf(goodsList.get(selectedIndex).getUrgent_price());
        basePrice = Float.valueOf(truePrice);
        // Reapplies the current urgent toggle, so the surcharge stays on when the user switches
        // packages.
        updatePriceView();
    }

    /**
     * Scrolls so that a view at screen y top lines up with the scroll view's top. For example, top
     * 900 with the scroll view at 200 gives moveY 700.
     */
    public void scrollToItem(int top) {
        // Acts only while scrollTop is 0; the value cached below makes every later call do
        // nothing.
        if (scrollTop == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollTop = location[1];
            int moveY = top - scrollTop;
            scrollView.fling(moveY);
            scrollView.smoothScrollBy(0, moveY);
        }
    }

    public void handleAlipayResult(String payResult) {
        PayResult result = new PayResult(payResult);
        String resultInfo = result.getResultStatus();
        String resultStatus = resultInfo;
        // Only 9000 starts the refresh that later checks the paid status; codes other than the
        // five listed get no reaction.
        if (resultStatus.equals("9000")) {
            // resultStatus：9000，支付成功
            mPresenter.scheduleOrderRefresh();

        } else if (resultStatus.equals("4000")) {
            // resultStatus：4000，订单支付失败
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            // resultStatus：4001，由于用户的操作失误或者没有输入密码的权限
            showToast(getString(R.string.toast_alipay_erro));

        } else if (resultStatus.equals("6001")) {
            //支付被用户关闭或放弃
        } else if (resultStatus.equals("6002")) {
            // resultStatus：6002，由于网络连接出现错误
            showToast(getString(R.string.toast_network));

        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipay(String body) {
        String urlMessage = "url:" + body;
        // PayTask.pay blocks until Alipay returns its result string, so it runs inside the stream
        // set up by RxUtils.rxSchedulerHelper rather than inline. The subscription is kept in
        // disposable for onDestroy.
        disposable = Observable.just(body)
                .map(s -> new PayTask(mActivity).pay(s, true))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String payResult) {
                        handleAlipayResult(payResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, a generic failure toast is shown.
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }


    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            handleBack();
        } else if (viewId == R.id.ll_container_pay) {
            showInputDialog();
        } else if (viewId == R.id.ll_payment) {
            // Opens the agreement page titled with the text between 《 and 》; for example, "同意《A》"
            // gives "A". agreementBean is set by showTextConfig.
            String content = agreementBean.getTitle();
            String title = content.substring(content.indexOf("《") + 1, content.indexOf("》"));
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(agreementBean.getProtocol_url(), title));
        } else if (viewId == R.id.ll_jiaji) {
            // With urgent mode off, the toggle shows the ck24 toast. Until selectGood has set the
            // prices, the tap is ignored.
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(noPermissionToast);
                return;
            }
            if (basePrice == null || urgentPrice == null) {
                return;
            }
            // Flips the flag and redraws; submitOrder sends this flag with the order.
            isUrgent = !isUrgent;
            updatePriceView();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any pending Alipay stream before the base teardown.
        disposeSubscription();
        super.onDestroy();
    }

    @Override
    public void showUrgentOrder(MakeOrderBean bean, String payType) {
        // Kept for refreshOrder, which asks for this order's status after payment.
        orderSn = bean.getOrder_sn();
        if (payType.equals("1")) {
            //微信支付
            sendWechatPay(bean.getUrl());
        } else if (payType.equals("2")) {
            //支付宝支付
            payWithAlipay(bean.getUrl());
        } else {
            // For every other pay type, the order number is also saved to preferences and the H5
            // confirm screen opens.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class,
                    H5PayConfirmActivity.newArguments(bean, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            // Type 9 also launches the WeChat mini program. It uses the order's appid as the
            // program name, its url as the page path, and the WeChat app id from the Umeng
            // PlatformConfig.
            if (payType.equals("9")) {
                IWXAPI iWXAPI;
                String appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                iWXAPI = WXAPIFactory.createWXAPI(mActivity, appid);
                WXLaunchMiniProgram.Req launchMiniProProgramReq = new WXLaunchMiniProgram.Req();
                launchMiniProProgramReq.userName = bean.getAppid();
                launchMiniProProgramReq.path = bean.getUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                launchMiniProProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iWXAPI.sendReq(launchMiniProProgramReq);// 发送小程序
            }
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // An empty list leaves prices unset, so paid submits and the urgent toggle do nothing;
        // otherwise the first package is selected.
        goodsList = bean.getGoods_price_array();
        goodsAdapter.setNewInstance(goodsList);
        if (goodsAdapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    @Override
    public void showMakeOrder(MakeOrderBean bean) {
        // Shows the result dialog as soon as the presenter reports the order as made.
        showResultDialog();
    }

    @Override
    public void showCallbackOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 counts as paid; any other status leaves the page unchanged.
        if (bean.getPay_status() == 2) {
            showResultDialog();
        }
    }


    @Override
    public void showTextConfig(TextConfigBean bean) {
        // All steps share one try block, so a failure at any step, such as malformed JSON or a
        // title missing 《 or 》, skips the rest and leaves their fields unset.
        try {
            backDialogText = bean.getCk21();
            payDialogText = bean.getCk22();
            resultDialogText = bean.getCk23();
            noPermissionToast = bean.getCk24();
            Gson gson = new Gson();
            List<String> list = new ArrayList<>();
            // The explain key must match the one requested for this type in initEventAndData;
            // types with no case keep the empty list.
            switch (recoverType) {
                case 2:
                    list = gson.fromJson(isFree ? bean.getCk1() : bean.getCk14(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 3:
                    list = gson.fromJson(isFree ? bean.getCk2() : bean.getCk15(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 18:
                    list = gson.fromJson(isFree ? bean.getCk6() : bean.getCk19(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 17:
                    list = gson.fromJson(isFree ? bean.getCk5() : bean.getCk18(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 14:
                    list = gson.fromJson(isFree ? bean.getCk4() : bean.getCk17(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
            }

            String sizeMessage = "listexplain.size():" + list.size();
            explainAdapter.setNewInstance(list);

            // ck8, ck7 and ck9 hold JSON objects for the result content, the agreement switch and
            // the payment agreement.
            contentConfig = gson.fromJson(bean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            onOffConfig = gson.fromJson(bean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            agreementBean = gson.fromJson(bean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only for paid services whose switch is "on".
            paymentLayout.setVisibility(!isFree && agreementBean.getOnoff().equals("on") ? View.VISIBLE : View.GONE);

            String content = agreementBean.getTitle();
            int startIndex = content.indexOf("《");
            int endIndex = content.indexOf("》");

            // Splits a title such as "同意《A》" into "同意" and "《A》"; the second part keeps both
            // marks.
            paymentTitleOne.setText(content.substring(0, startIndex));
            paymentTitleTwo.setText(content.substring(startIndex, endIndex + 1));

            RecoverPageConfigBean.ConfigBean bigContent, smallContent;
            Gson gson2 = new Gson();
            smallContent = gson2.fromJson(bean.getCk10(), RecoverPageConfigBean.ConfigBean.class);
            // Types 14 and 15 take their labels from ck28, and all other types take them from
            // ck10.
            if (recoverType == 14 || recoverType == 15) {
                bigContent = gson2.fromJson(bean.getCk28(), RecoverPageConfigBean.ConfigBean.class);
            } else {
                bigContent = smallContent;
            }
            labelView.setLabels(bigContent.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showWxPayResult(int result) {
        // Only a successful WeChat response starts the refresh; cancel and error codes are
        // ignored.
        if (result == BaseResp.ErrCode.ERR_OK) {
            mPresenter.scheduleOrderRefresh();
        }
    }

    /**
     * 显示底部支付弹窗
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean good) {
        // The channel flags are read once, when the popup is created; the reused popup keeps them.
        if (payPopup == null) {
            Boolean[] show = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, show);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }

        int discount = good.getPay_discount_channel();
        String explain = good.getPay_discount_explanation();
        // Updates the discount hint for this package on every call.
        payPopup.showRecommend(discount, explain);
        // Each button maps to a pay type that showUrgentOrder dispatches: 1 is the WeChat app, 2
        // the Alipay app, 9 the mini program, and 6, 7 and 10 go through the H5 confirm screen.
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                submitOrder(good.getGoods_id(), "1");
            }

            @Override
            public void onWechatH5Pay() {
                submitOrder(good.getGoods_id(), "6");
            }

            @Override
            public void onAliH5Pay() {
                submitOrder(good.getGoods_id(), "7");
            }

            @Override
            public void onAliScanPay() {
                submitOrder(good.getGoods_id(), "10");
            }

            @Override
            public void onAliPay() {
                submitOrder(good.getGoods_id(), "2");
            }

            @Override
            public void onWechatMiniPay() {
                submitOrder(good.getGoods_id(), "9");
            }
        });

        payPopup.showPopupWindow();
    }


    private void submitOrder(String goodsId, String payType) {
        // Free orders use makeRecoveryOrder with no goods id or pay type, and paid orders send
        // both. Both calls pass the inputs saved by the input dialog, device info, extra text, the
        // urgent flag, and recoverType as a string.
        if (isFree) {
            mPresenter.makeRecoveryOrder(recoverType + "", paramOne, paramTwo, paramThree, DeviceInfo.getDeviceInfo(),
                    extraInfo, payExtra, isUrgent);
        } else {
            mPresenter.makeUrgentRecoveryOrder(recoverType + "", paramOne, paramTwo, paramThree, DeviceInfo.getDeviceInfo(),
                    extraInfo, payExtra, goodsId, payType, isUrgent);
        }
    }


}
