/*
 * Shows a list of purchasable recovery goods, and when a logged-in user taps one, opens a bottom
 * pay popup whose buttons ask the presenter to create an order with a channel code. The order
 * result comes back through showMakeOrderResult, which stores the order number in orderSn and
 * hands off to one of three routes: the WeChat SDK, the Alipay SDK inside an Rx chain, or an H5
 * confirm screen, which for channel 9 also launches a WeChat mini program. Later presenter
 * callbacks reuse orderSn and selectedGood: showEmptyState queries the stored order's status, and
 * an order detail with pay status 2 opens the success screen with the chosen good's remark. The
 * Alipay subscription is held in payDisposable so that onDestroy can dispose it.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.login.AccountActivity;
import cn.belvotor.friend.recovery.ui.my.adapter.OrderWxAdapter;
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

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import ext.pay.alipay.util.result.PayResult;
import app.ui.vip.VipContract;
import app.ui.vip.VipOrderPresenter;
import app.util.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The showSelectedGood, showUserDetail, showPayMessage, showPaySuccess and showPurchaseHistory
 * callbacks have empty bodies here, so this screen ignores those presenter results.
 */
public class OrderWxRecoverActivity extends BaseActivity<VipOrderPresenter> implements VipContract.View2 {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.rv_good)
    public RecyclerView rvGood;

    public OrderWxAdapter adapter;
    public PayPopup payPopup;
    /**
     * Set by payWithAlipay; onDestroy disposes it if it is still active.
     */
    public Disposable payDisposable;
    /**
     * Order number from the most recent showMakeOrderResult, read later by showEmptyState; it is
     * null until an order has been made.
     */
    public String orderSn;
    /**
     * Good tapped last; showOrderDetail reads its remark to build the success screen's text.
     */
    public GoodListBean.GoodsPriceArrayBean selectedGood;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_wx_recover;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        tvNavigationBarCenter.setText("人工数据恢复");
    }

    @Override
    public void inject() {
        // The presenter is created only when absent, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null)
            mPresenter = new VipOrderPresenter();
    }

    @Override
    public void initEventAndData() {
        // Asks the presenter for the goods list; the list reaches the screen through showGoodList.
        mPresenter.loadGoodsPage(4);
        setupRecyclerView();
    }

    @Override
    public void showSelectedGood(GoodListBean vipModuleBean) {

    }

    private void setupRecyclerView() {

        adapter = new OrderWxAdapter();
        rvGood.setLayoutManager(new LinearLayoutManager(this));
        rvGood.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap without login only opens the login screen; nothing is stored or shown
                // until the user taps again after logging in.
                boolean isLogin = SimplifyUtil.checkLogin();
                if (!isLogin) {
                    startActivity(AccountActivity.class);
                    return;
                }
                // The item is cast to the adapter's good type and kept in selectedGood for the
                // success screen later.
                selectedGood = (GoodListBean.GoodsPriceArrayBean) adapter.getItem(position);
                showPayPopup(selectedGood);
            }

        });
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailBean) {
    }

    @Override
    public void showEmptyState() {
        // 查询支付状态
        mPresenter.queryOrderStatus(orderSn);
    }

    @Override
    public void showPayMessage(String orderSn) {

    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {
        // Replaces the adapter's whole data set with the goods' price array.
        adapter.setNewInstance(goodListBean.getGoods_price_array());
    }


    @Override
    public void showMakeOrderResult(MakeOrderBean payOrderBean, String payChannel) {
        // orderSn is kept for later status queries; for channels other than 1 and 2 it is also
        // saved under pay_order_sn before the H5 screen opens.
        String order_sn = payOrderBean.getOrder_sn();
        orderSn = order_sn;
        // Channel strings come from the PayPopup buttons: codes 1 and 2 pay through native SDKs,
        // and every other code (6, 7, 9, 10) goes through the H5 confirm screen.
        if (payChannel.equals("1")) {// 微信
            applyWxPay(payOrderBean.getUrl());
        } else if (payChannel.equals("2")) {// 支付宝
            payWithAlipay(payOrderBean.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.newArguments(payOrderBean, payChannel, "微信恢复工程师预约", "微信恢复工程师预约"));

            // For channel 9 the H5 screen is started and, in the same call, WeChat is asked to
            // open the mini program named by the order's appid at the order's url.
            if (payChannel.equals("9")) {//微信小程序
                // The WeChat app id for this request comes from the social platform config, not
                // from the order.
                String wxAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payOrderBean.getAppid(); // 填小程序原始id
                req.path = payOrderBean.getUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }
    }

    /**
     * Parses the url as a query string of key=value pairs joined by '&'; for example
     * "appid=a&sign=s" gives appid→a and sign→s. The split limit of 2 keeps any further '=' inside
     * the value, and pairs with an empty key are skipped.
     */
    private void applyWxPay(String prepayId) {
        String[] params = prepayId.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            String[] settings = params[i].split("=", 2);
            if (!TextUtils.isEmpty(settings[0]))
                map.put(settings[0], settings[1]);
        }
        // If no pair was kept, no payment request is sent.
        if (map.size() > 0) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq request = new PayReq();
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = map.get("package");
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            msgApi.sendReq(request);
        }
    }

    /**
     * The popup is built once, with the channels allowed by SimplifyUtil, and reused; each call
     * refreshes its recommendation and replaces its click listener so the buttons order the newly
     * chosen good.
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsBean) {
        if (payPopup == null) {
            Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, showPayChannelBoolean);


            payPopup.setPopupGravity(Gravity.BOTTOM);
        }

        int pay_discount_channel = goodsBean.getPay_discount_channel();
        String pay_discount_explanation = goodsBean.getPay_discount_explanation();
        payPopup.showRecommend(pay_discount_channel, pay_discount_explanation);
        // Each button orders the same good with its own channel code, which showMakeOrderResult
        // later dispatches on.
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {
            @Override
            public void onWechatPay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "1");
            }

            @Override
            public void onWechatH5Pay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "6");
            }

            @Override
            public void onAliH5Pay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "7");
            }

            @Override
            public void onAliScanPay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "10");
            }

            @Override
            public void onAliPay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "2");
            }

            @Override
            public void onWechatMiniPay() {
                mPresenter.makeCoderOrder(goodsBean.getGoods_id(), "9");
            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void showPaySuccess() {
    }

    @Override
    public void showPurchaseHistory(List<PurchaseHistoryBean> data) {

    }

    @Override
    public void showPayStatus(int payStatus) {
        // Only status 0 triggers a purchase-history reload; other values do nothing here.
        if (payStatus == 0) {
            mPresenter.loadPurchaseHistory();
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetail) {
        // Pay status 2 opens the success screen, passing the selected good's remark as its message
        // text.
        if (orderDetail.getPay_status() == 2) {
            startActivity(WxRecoverSuccessActivity.class, WxRecoverSuccessActivity.createArguments(selectedGood.getRemark()));
        }
    }

    @OnClick(R.id.iv_navigation_bar_left)
    public void onViewClicked() {
        finish();
    }


    /**
     * PayTask.pay blocks, so it runs inside map, and the thread it runs on is set by the scheduler
     * helper from RxUtils.
     */
    public void payWithAlipay(final String payInfo) {
        payDisposable = Observable.just(payInfo).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String gradeString) throws Exception {
                return new PayTask(mActivity).pay(gradeString, true);
            }
        })
                .compose(RxUtils.<String>rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        // The raw result string is parsed in handleAlipayResult.
                        handleAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then the failure toast is
                        // shown.
                        super.onError(throwable);
                        showToast("支付失败");
                    }
                });
    }

    public void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        // 9000 reloads purchase history; 4000, 4001 and 6002 each show their own toast; 6001 and
        // any other code show nothing.
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            // 同步返回支付成功
            mPresenter.loadPurchaseHistory();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
            // no message for this status
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }


    @Override
    public void onDestroy() {
        // Disposing before super stops a pending Alipay result from reaching handleAlipayResult
        // after the screen is destroyed.
        cancelPayDisposable();
        super.onDestroy();
    }

    private void cancelPayDisposable() {
        // payDisposable is null until payWithAlipay runs; a subscription that is already disposed
        // is left alone.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }
}
