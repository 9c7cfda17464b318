/*
 * Sells a manual data recovery service. It loads a list of goods and shows them in a grid or a
 * list, depending on the app variant. A chosen good becomes an order paid through WeChat, Alipay,
 * an H5 page or a WeChat mini program. VipOrderPresenter does the network work and reports back
 * through the VipContract.View2 callbacks: showGoodList fills the adapter, selectGood tracks the
 * current item, and showPayPopup places orders with pay ids that showMakeOrderResult branches on.
 * The order number kept there is later used to query order status, and pay status 2 opens
 * WxRecoverSuccessActivity with the good's remark.
 */
package cn.misatix.data.ordercoder.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CodecUtils;
import app.util.StatusBarUtil;
import app.scheme.nav.SchemeUrls;
import app.core.common.order.R;
import app.variant.AppVariant;
import app.ui.vip.VipContract;
import app.ui.vip.VipOrderPresenter;
import ext.pay.alipay.util.result.PayResult;

import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.belvotor.friend.recovery.ui.my.adapter.OrderWxAdapter;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the presenter view contract and the click listener that serves the back arrow
 * and the pay bar.
 */
public class OrderWxRecoverActivity extends BaseActivity<VipOrderPresenter> implements VipContract.View2, View.OnClickListener {


    public TextView titleView, sceneText, priceText;
    public RecyclerView recyclerView;
    /**
     * Always an OrderWxAdapter once initRecycler has run, but typed as the raw BaseQuickAdapter,
     * so getItem results are cast to GoodsPriceArrayBean.
     */
    public BaseQuickAdapter adapter;
    /**
     * 商品数组
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();

    public GoodListBean.GoodsPriceArrayBean selectedGood;
    /**
     * Set only by selectGood from the newly selected item; goodsPrice is also the value the price
     * bar shows.
     */
    public String goodsId, goodsPrice;
    /**
     * 之前选中的项
     */
    public int selectedIndex = 0;
    /**
     * 支付弹窗
     */
    public PayPopup payPopup;
    /**
     * Order number from the latest showMakeOrderResult; showEmptyState queries its status, and the
     * non-app payment paths also save it under pay_order_sn.
     */
    public String orderSn;
    /**
     * Holds only the Alipay subscription made in payWithAlipay, so onDestroy can stop it if the
     * screen closes mid-payment.
     */
    public Disposable disposable;


    /**
     * Disposes only when a subscription exists and is still live, so calling this before any
     * payment, or twice, does nothing.
     */
    private void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before the superclass teardown keeps a late Alipay result from reaching
        // handleAlipayResult on a destroyed screen.
        cancelRequest();
        super.onDestroy();
    }

    @Override
    public void inject() {
        // Creates the presenter only once, even if inject runs again.
        if (mPresenter == null) {
            mPresenter = new VipOrderPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // showGoodList needs the adapter and priceText, and the next two calls are what create
        // them.
        mPresenter.loadGoodsPage(4);
        initViews();
        initRecycler();
    }

    @Override
    public int getLayoutId() {
        // Variants 1 and 2 get their own layouts; any other value falls back to the default
        // layout, so every layout must carry the view ids bound in initViews.
        int variant = AppVariant.getAppVariant();
        switch (variant) {
            case 1:
                return R.layout.activity_order_wx_recover1;
            case 2:
                return R.layout.activity_order_wx_recover2;
            default:
                return R.layout.activity_order_wx_recover;
        }
    }


    @Override
    public void initToolbar() {
        // Every branch makes the status bar translucent, so the switch only mirrors the variant
        // split used elsewhere.
        int variant = AppVariant.getAppVariant();
        switch (variant) {
            case 1:
            case 2:
                StatusBarUtil.setTranslucent(this);
                break;
            default:
                StatusBarUtil.setTranslucent(this);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        recyclerView = findViewById(R.id.rv_good);
        sceneText = findViewById(R.id.tv_recovery_scene);
        priceText = findViewById(R.id.tv_submit_price);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        titleView.setText("人工数据恢复");
        // The scenarios text depends on the running package name: a few listed packages get their
        // own list, and every other package gets the last, default list.
        String packageName = AppUtils.getAppPackageName();
        if (packageName.equals("cn.mashanghudong.recovery.master")) {
            sceneText.setText("1、SD卡恢复\n" +
                    "2、U盘恢复\n" +
                    "3、移动硬盘恢复\n" +
                    "4、数码存储卡恢复\n" +
                    "5、笔记本硬盘恢复\n" +
                    "6、台式机硬盘恢复\n" +
                    "7、微信消息恢复\n" +
                    "8、微信好友找回\n" +
                    "9、数据越早恢复，成功率越高");
        } else if (packageName.equals("cn.belvotor.data.recovery") ||
                packageName.equals("cn.zhixiaohui.picture.scanner.master") ||
                packageName.equals("cn.zhixiaohui.picture.recover.repair")) {
            sceneText.setText("1、SD卡恢复\n" +
                    "2、U盘恢复\n" +
                    "3、移动硬盘恢复\n" +
                    "4、SSD/HDD恢复\n" +
                    "5、数码存储卡恢复\n" +
                    "6、笔记本硬盘恢复\n" +
                    "7、台式机硬盘恢复\n" +
                    "8、行车记录仪恢复\n" +
                    "9、数据越早恢复，成功率越高");
        } else if (packageName.equals("cn.zhixiaohui.phone.recovery")) {
            sceneText.setText("1、微信好友找回\n" +
                    "2、微信消息恢复\n" +
                    "3、微信消息清除\n" +
                    "4、照片恢复\n" +
                    "5、电脑恢复\n" +
                    "6、内存卡恢复\n" +
                    "7、U盘恢复\n" +
                    "8、移动硬盘恢复\n" +
                    "9、数据越早恢复，成功率越高");
        } else if (packageName.equals("cn.yunxiaozhi.data.recovery.clearer")) {
            sceneText.setText("1、微信聊天记录恢复\n" +
                    "2、微信通讯录找回\n" +
                    "3、QQ聊天记录导出\n" +
                    "4、其他微信数据找回");
        } else if (packageName.equals("cn.yunzhimi.picture.scanner.spirit")) {
            sceneText.setText("1、回收站恢复\n" +
                    "2、分区数据恢复\n" +
                    "3、硬盘故障恢复\n" +
                    "4、磁盘损坏恢复\n" +
                    "5、U盘存储卡恢复\n" +
                    "6、格式化恢复");
        } else {
            sceneText.setText("1、误删微信消息恢复\n" +
                    "2、微信数据库损坏恢复\n" +
                    "3、拉黑记录恢复\n" +
                    "4、查看手机上多个账号聊天记录\n" +
                    "5、误删微信好友恢复\n" +
                    "6、加回拉黑好友\n" +
                    "7、已知wx_id加好友\n" +
                    "8、找回照片、视频、音频、文档、短信等手机数据\n" +
                    "9、数据越早恢复，成功率越高");
        }
    }

    private void initRecycler() {
        // Variants 1 and 2 use a two-column grid where a tap only moves the selection and payment
        // starts from the pay bar; other variants use a single-column list where a tap goes
        // straight to the pay popup.
        int variant = AppVariant.getAppVariant();
        switch (variant) {
            case 1:
            case 2:
                adapter = new OrderWxAdapter();
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        selectGood(position);
                    }
                });
                break;
            default:
                adapter = new OrderWxAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // A logged-out tap opens the login deep link instead, and only when
                        // SchemeUrls.loginUrl returns a non-empty URL; in both cases no popup is
                        // shown.
                        if (!SimplifyUtil.checkLogin()) {
                            String custom = SchemeUrls.loginUrl();
                            if (!TextUtils.isEmpty(custom)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(custom));
                                startActivity(intent);
                            }
                            return;
                        }
                        selectedGood = (GoodListBean.GoodsPriceArrayBean) adapter.getItem(position);
                        showPayPopup(selectedGood);
                    }
                });
                break;
        }
    }

    /**
     * Moves the single selection from selectedIndex to index and rebinds just those two rows. For
     * example, with selectedIndex 0 and a tap on row 2, row 0 is cleared, row 2 is flagged, and
     * goodsId, goodsPrice and the price bar switch to row 2. Picking the current row clears and
     * then sets the same flag, so it stays selected. Both indexes must be valid in goodsList.
     */
    public void selectGood(int index) {
        goodsList.get(selectedIndex).setSelec(false);
        adapter.notifyItemChanged(selectedIndex);
        goodsList.get(index).setSelec(true);
        adapter.notifyItemChanged(index);

        selectedIndex = index;
        goodsId = goodsList.get(index).getGoods_id();
        goodsPrice = goodsList.get(index).getGoods_true_price();
        // The text is the currency symbol and the true price inside full-width brackets, so a
        // price of 29.9 reads as （ <symbol>29.9 ）.
        priceText.setText("（ " + CodecUtils.getCurrencySymbol() + goodsPrice + " ）");
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // The bean's list replaces goodsList and is passed to the adapter as its data, so later
        // selectGood calls flag items in the list the adapter shows.
        goodsList = bean.getGoods_price_array();
        adapter.setNewInstance(goodsList);
        // Preselects the first good so the price bar fills as soon as goods arrive; an empty list
        // leaves the previous price text in place.
        if (adapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    @Override
    public void showSelectedGood(GoodListBean bean) {

    }

    @Override
    public void showPayMessage(String r) {

    }


    @Override
    public void showPurchaseHistory(List<PurchaseHistoryBean> list) {

    }

    @Override
    public void showUserDetail(UserDetailBean infoBean) {

    }


    @Override
    public void showPayStatus(int orderType) {
        // Only orderType 0 reloads the purchase history; other values are ignored.
        if (orderType == 0) {
            mPresenter.loadPurchaseHistory();
        }
    }

    /**
     * Opens the success screen only for pay status 2, passing the good's remark as its content;
     * any other status does nothing here.
     */
    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
        if (callbackGetOrderDetailBean.getPay_status() == 2) {
            // Reads selectedGood, which the list-tap path and the pay bar assign before an order
            // is made.
            startActivity(WxRecoverSuccessActivity.class, WxRecoverSuccessActivity.createArguments(selectedGood.getRemark()));
        }
    }

    @Override
    public void showEmptyState() {
        // Queries the status of the order that the last showMakeOrderResult stored in orderSn.
        mPresenter.queryOrderStatus(orderSn);
    }

    @Override
    public void showPaySuccess() {
    }

    /**
     * 下单成功,跳转支付
     */
    @Override
    public void showMakeOrderResult(MakeOrderBean bean, final String payId) {
        // The order number is kept before branching so any path can query it later. Pay id 1 hands
        // the url to payWithWeChat as an app-pay parameter string, and 2 hands it to Alipay. Any
        // other id (6, 7, 9 or 10 from the popup) goes through the H5 confirm screen.
        orderSn = bean.getOrder_sn();
        if (payId.equals("1")) {
            payWithWeChat(bean.getUrl());
        } else if (payId.equals("2")) {
            payWithAlipay(bean.getUrl());
        } else {
            // Saved in user preferences under pay_order_sn because this path moves on to another
            // activity.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class,
                    H5PayConfirmActivity.newArguments(bean, payId,"微信恢复工程师预约","微信恢复工程师预约"));
            // Id 9 also launches the mini program right after starting the H5 confirm screen,
            // creating the API with the WeChat app id taken from the share platform config.
            if (payId.equals("9")) { //微信小程序
                String appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.getAppid(); // 填小程序原始id
                req.path = bean.getUrl();   // 拉起小程序页面的可带参路径
                req.miniprogramType = 0;
                iwxapi.sendReq(req);//跳转到小程序
            }

        }
    }


    /**
     * Parses a key=value&key=value string into a map and fills a WeChat PayReq from the keys
     * appid, partnerid, prepayid, package, noncestr, timestamp and sign. Each pair splits only at
     * its first =, so sign=ab== gives the key sign and the value ab==. A repeated key keeps its
     * last value, and a key missing from the data leaves that field null.
     */
    private void payWithWeChat(String data) {
        String[] split = data.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            // A pair with no "=" leaves split1 with one element, and split1[1] then throws.
            String[] split1 = split[i].split("=", 2);
            if (!TextUtils.isEmpty(split1[0])) {
                map.put(split1[0], split1[1]);
            }
        }
        // For an empty string the only pair is empty and its key is skipped, so the map stays
        // empty and this check stops any request from being sent.
        if (map.size() > 0) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(OrderWxRecoverActivity.this, map.get("appid"));
            PayReq req = new PayReq();
            req.appId = map.get("appid");
            req.partnerId = map.get("partnerid");
            req.prepayId = map.get("prepayid");
            req.packageValue = map.get("package");
            req.nonceStr = map.get("noncestr");
            req.timeStamp = map.get("timestamp");
            req.sign = map.get("sign");
            iwxapi.sendReq(req);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_pay) {
            // Unlike the list-tap path, the pay bar opens login through SchemeUrls.openLogin and
            // then stops.
            if (!SimplifyUtil.checkLogin()) {
                SchemeUrls.openLogin(OrderWxRecoverActivity.this);
                return;
            }
            // Uses the current selection; with an empty goods list there is nothing to pay for.
            if (goodsList.isEmpty()) {
                return;
            }
            // Reads the good at selectedIndex, which selectGood keeps in step with the highlighted
            // row.
            selectedGood = goodsList.get(selectedIndex);
            showPayPopup(selectedGood);
        }
    }

    /**
     * The popup is built once, with the pay channels SimplifyUtil allows, and reused on later
     * calls. Each call refreshes the recommended channel and its explanation from the good and
     * replaces the click listener, so the buttons always order the good passed in this call.
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean good) {
        if (payPopup == null) {
            Boolean[] payChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, payChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int payDiscountChannel = good.getPay_discount_channel();
        String payDiscountExplanation = good.getPay_discount_explanation();
        payPopup.showRecommend(payDiscountChannel, payDiscountExplanation);
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                // Each button orders the same goods id with its own pay id: 1 WeChat app pay, 6
                // WeChat H5, 7 Alipay H5, 10 Alipay scan, 2 Alipay app pay, 9 WeChat mini program.
                mPresenter.makeCoderOrder(good.getGoods_id(), "1");
            }
            @Override
            public void onWechatH5Pay() {
                mPresenter.makeCoderOrder(good.getGoods_id(), "6");
            }
            @Override
            public void onAliH5Pay() {
                mPresenter.makeCoderOrder(good.getGoods_id(), "7");
            }
            @Override
            public void onAliScanPay() {
                mPresenter.makeCoderOrder(good.getGoods_id(), "10");
            }
            @Override
            public void onAliPay() {
                mPresenter.makeCoderOrder(good.getGoods_id(), "2");
            }
            @Override
            public void onWechatMiniPay() {
                mPresenter.makeCoderOrder(good.getGoods_id(), "9");
            }
        });
        payPopup.showPopupWindow();
    }

    /**
     * 使用支付宝
     */
    public void payWithAlipay(final String r) {
        // PayTask.pay blocks until the Alipay flow returns its result string, so it runs inside
        // map, on the thread the composed scheduler helper assigns, not directly in the caller.
        disposable = Observable.just(r).map(param -> {
            PayTask alipay = new PayTask(mActivity);
            String result = alipay.pay(param, true);
            return result;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(
                new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then a payment-failed
                        // toast is shown.
                        super.onError(e);
                        OrderWxRecoverActivity.this.showToast("支付失败");
                    }
                }
        );
    }

    /**
     * Parses the raw result string with PayResult and acts on its status: 9000 reloads the
     * purchase history, 4000, 4001 and 6002 each show their own toast, and 6001 or any unlisted
     * status shows nothing.
     */
    public void handleAlipayResult(String s) {
        PayResult payResult = new PayResult(s);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000"))
            mPresenter.loadPurchaseHistory();
        else if (resultStatus.equals("4000"))
            showToast(getString(R.string.toast_no_alipay));
        else if (resultStatus.equals("4001"))
            showToast(getString(R.string.toast_alipay_erro));
        else if (resultStatus.equals("6001")) {
            // no toast for this status
        } else if (resultStatus.equals("6002"))
            showToast(getString(R.string.toast_network));
    }

}
