/*
 * Sells a single membership item through Alipay from a dialog bound to an activity. The
 * constructor loads the goods list at once and takes the first price entry as the item to sell;
 * the pay button then creates an order, hands the returned order string to the Alipay SDK, and on
 * the SDK's success status waits six seconds before asking the server for the order's payment
 * status. A confirmed payment reloads the stored user details, posts PaySuccessEvent and closes
 * the dialog. Every request and the timer go into one CompositeDisposable, which is disposed when
 * the activity is destroyed.
 */
package app.privotra.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.http.DataManager;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;

import app.base.manager.EventBus;
import app.privotra.R;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import ext.pay.alipay.util.result.PayResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PcVipDialog {

    public AlertDialog dialog;

    public BaseActivity activity;
    public QMUITipDialog loadingDialog;
    public TextView priceText;
    public TextView payButton;

    /**
     * goodsId and goodsType come from the first goods entry and orderSn from the latest created
     * order; each stays null until its response arrives.
     */
    public String goodsId;
    public String goodsType;
    public String orderSn;
    /**
     * Holds the latest pay subscription; it is also added to compositeDisposable, which is what
     * ends it.
     */
    public ApiErrorObserver<String> payObserver;
    /**
     * Shared by every request and the timer; after it is disposed on ON_DESTROY, anything added
     * later is disposed right away, as RxJava's CompositeDisposable does.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();


    public PcVipDialog(BaseActivity activity) {
        this.activity = activity;
        // The requests and the wait end with the activity, so none of them touches its dialogs
        // afterwards.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                compositeDisposable.dispose();
            }
        });
        // The views must exist before loadGoodsList, whose result writes into priceText and
        // payButton.
        createDialog();
        loadGoodsList();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View views = LayoutInflater.from(activity).inflate(R.layout.dialog_pc_vip, null);
        views.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever goodsId holds at click time, with payType "2"; before the goods
                // list arrives goodsId is null and createOrder stops with a toast.
                createOrder(goodsId, "2");
            }
        });

        priceText = views.findViewById(R.id.tv_pricce);
        payButton = views.findViewById(R.id.tv_pay);

        // 关闭
        views.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(views);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 透明背景
    }

    /**
     * Creates the tip dialog once and reuses it; since the constructor's loadGoodsList calls this
     * first, dismissLoading always finds an instance.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(activity)
                    .setIconType(1)
                    .setTipWord("正在加载")
                    .create();
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void loadGoodsList() {
        showLoading();
        // Only the first entry of goods_price_array is used; an empty array leaves the price text,
        // goodsId and goodsType unset.
        compositeDisposable.add(DataManager.getInstance().pcGoodsList("7")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<GoodListBean>(null) {
                    @Override
                    public void onNext(GoodListBean listBean) {
                        dismissLoading();

                        // Example: an entry with true price 30 shows "30元" and the button text
                        // "立即支付 (¥30)"; its id and type are stored as strings for ordering and
                        // analytics.
                        if (listBean.getGoods_price_array().size() > 0) {
                            GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean = listBean.getGoods_price_array().get(0);
                            priceText.setText(goodsPriceArrayBean.getGoods_true_price() + "元");
                            goodsId = goodsPriceArrayBean.getId() + "";
                            payButton.setText("立即支付 (¥" + goodsPriceArrayBean.getGoods_true_price() + ")");

                            goodsType = goodsPriceArrayBean.getGoods_type() + "";
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissLoading();
                        ToastUtil.show("获取商品失败");
                    }
                }));
    }

    public void createOrder(String goodsId, String payType) {
        // An empty or null goodsId means the goods list failed, came back empty or has not
        // returned yet.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.show("获取商品失败，请稍后重试...");
            return;
        }
        showLoading();
        compositeDisposable.add(DataManager.getInstance().pcMakeOrder(goodsId, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(null) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        dismissLoading();
                        // orderSn is saved before paying because the delayed status query reads
                        // this field rather than a parameter.
                        orderSn = makeOrderBean.getOrder_sn();
                        payWithAlipay(makeOrderBean.getUrl());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        dismissLoading();
                        ToastUtil.show(throwable.getMessage());
                    }
                })
        );
    }

    public void payWithAlipay(String orderStr) {
        payObserver = Observable.just(orderStr)
                .map(orderInfo -> {
                    PayTask alipay = new PayTask(activity);
                    // 调起支付宝支付，返回支付结果
                    return alipay.pay(orderInfo, true);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        handlePayResult(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Shown only when the pay call itself throws; a normal result, success or
                        // not, goes through handlePayResult instead.
                        ToastUtil.show("支付失败");
                    }
                });
        compositeDisposable.add(payObserver);
    }

    public void queryOrderStatus(String orderSn) {
        compositeDisposable.add(DataManager.getInstance().pcGetOrderDetail(orderSn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(null) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                        // Closes the loading dialog opened by scheduleOrderQuery. The onError path
                        // closes it as well.
                        dismissLoading();
                        // A pay_status of 2 counts as paid; any other value counts as failure, is
                        // sent with the status in the analytics event, and closes the dialog.
                        if (callbackGetOrderDetailBean.getPay_status() == 2) {
                            // 支付成功
                            ToastUtil.show("支付成功");
                            onPaySuccess();

                        } else {
                            // 支付失败
                            ToastUtil.show("支付失败");
                            ZldMobclickAgent.onEvent(activity, "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", "0", "Um_Key_VipType", goodsType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + callbackGetOrderDetailBean.getPay_status());
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        super.onError(throwable);
                        dismissLoading();
                    }
                }));
    }

    public void onPaySuccess() {
        // Reloads the user details and stores them before posting PaySuccessEvent, so handlers of
        // the event read the new data; the dialog closes whether or not the reload succeeds.
        compositeDisposable.add(DataManager.getInstance().userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        SPUserUitl.setData(userDetailBean);
                        EventBus.getInstance().post(new PaySuccessEvent());
                        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VipSucceeded",
                                "Um_Key_SourceEnterBuyPage", "0",
                                "Um_Key_VipType", goodsType);
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismiss();
                    }
                }));
    }

    public void scheduleOrderQuery() {
        // The loading dialog stays up through the six-second wait and the query that follows,
        // which closes it.
        showLoading();
        // The timer fires on the main thread, and queryOrderStatus reads orderSn at that moment,
        // i.e. the most recently created order.
        Disposable disposable = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> queryOrderStatus(orderSn), error -> {

                });
        compositeDisposable.add(disposable);
    }

    public void show() {
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080 px wide screen the dialog is 960 px wide.
        params.width = ScreenUtils.getScreenWidth() - 120; // 宽度为屏幕宽度减120像素
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    public void handlePayResult(String result) {
        // PayResult parses the raw SDK result string and only its status code is used here. Only
        // 9000 leads to the order query; 4000, 4001 and 6002 each show their own string resource,
        // 6001 shows nothing, and any other status does nothing at all.
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // resultStatus 为9000时延时查询订单状态
        if (resultInfo.equals("9000")) {
                scheduleOrderQuery();
        } else if (resultInfo.equals("4000")) {
            ToastUtil.show(activity.getString(R.string.toast_no_alipay));
        } else if (resultInfo.equals("4001")) {
            ToastUtil.show(activity.getString(R.string.toast_alipay_erro));
        } else if (resultInfo.equals("6001")) {
            // 6001 不提示
        } else if (resultInfo.equals("6002")) {
            ToastUtil.show(activity.getString(R.string.toast_network));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
