/*
 * Presents the VIP purchase flow: it loads goods, places orders, waits a fixed delay, checks the
 * paid status of an order and fetches the user profile, all through dataManager Observables that
 * end in view callbacks. Attaching a view also subscribes it to EventBus events for WeChat pay
 * results, user-info updates and logins, each observed on the Android main thread. Most requests
 * show a loading dialog first and dismiss it in both onNext and onError, and each subscription is
 * registered with addDisposable.
 */
package app.mvp.presenter;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.mvp.contract.OrderContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderPresenterImpl extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {

    /**
     * Subscribes to three EventBus event types; because this runs from attachView, each attach
     * adds a further three subscriptions through addDisposable.
     */
    private void registerEvents() {
        addDisposable(
                EventBus.getInstance().toObservable(WXPayEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WXPayEvent>() {
                    @Override
                    public void accept(WXPayEvent wxPayEvent) {
                        // The pay result is converted with String.valueOf before it reaches the
                        // view.
                        view.showWxPayResult(String.valueOf(wxPayEvent.getBackResult()));
                    }
                }));
        addDisposable(
                EventBus.getInstance().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdataUserInfoEvent>() {
                    @Override
                    public void accept(UpdataUserInfoEvent updataUserInfoEvent) {
                        view.refreshUserInfo();
                    }
                }));
        addDisposable(
                EventBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(LoginEvent loginEvent) {
                        // A login refreshes the view in the same way as an explicit user-info
                        // update.
                        view.refreshUserInfo();
                    }
                }));
    }

    @Override
    public void attachView(OrderContract.OrderView baseView) {
        // super.attachView runs first, so view is set before any event subscription can call it.
        super.attachView(baseView);
        registerEvents();
    }

    @Override
    public void callbackGetOrderDetail(String orderSn) {
        // No dialog is shown here; the non-cancelable dialog dismissed below is the one
        // startCountdown opens.
        addDisposable(dataManager.callbackGetOrderDetail1(orderSn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean data) {
                        view.dismissLoadingDialogOfNoCancelable();
                        // Only a pay_status of 2 leads to showOrderDetail; any other value shows a
                        // failure toast, and the dialog is dismissed in both cases.
                        if(data.getPay_status() == 2){
                            view.showOrderDetail(data);
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }


    /**
     * Public but not declared in OrderPresenter, so callers need the concrete class. It skips
     * handleResult, so success is judged here from the raw status: 1 calls onFeedBackSuccess, and
     * any other value shows a failure toast.
     */
    public void feedBackAdd(String content,String wechat) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(wechat,content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse data) {
                        view.dismissLoadingDialog();
                        if (data.getStatus() == 1) {
                            view.onFeedBackSuccess();
                        } else {
                            view.showToast("预约失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Does not call super.onError, so ApiErrorObserver's own handling is
                        // skipped and only this toast is shown.
                        view.showToast("预约失败");
                        view.dismissLoadingDialog();
                    }
                }));
    }
    @Override
    public void makeOrderOfVip(String goodId,String payType) {
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrderOfCoder(goodId,payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean data) {
                        view.dismissLoadingDialog();
                        view.showMakeOrderResult(data,payType);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void userDetail() {
        // Runs without a loading dialog and passes a null view to ApiErrorObserver; the profile is
        // stored through SPUserUitl.setData before showUserDetail is called.
        addDisposable(dataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean data) {
                        SPUserUitl.setData(data);
                        view.showUserDetail(data);
                    }
                }));
    }

    @Override
    public void startCountdown() {
        // Opens a non-cancelable dialog, then emits once after six seconds. Success calls
        // onCountdownFinished and leaves the dialog open, since callbackGetOrderDetail is the
        // method here that dismisses it, while an error dismisses it at once.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(
                Observable.timer(6, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                tick -> {
                                    view.onCountdownFinished();
                                },
                                error -> {
                                    view.dismissLoadingDialogOfNoCancelable();
                                }
                        )
        );
    }

    @Override
    public void loadGoods() {
        view.showLoadingDialog();

        // Requests the goods list with the fixed argument "1"; the result reaches the view only
        // after handleResult.
        addDisposable(dataManager.goodsList("1")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean data) {
                        view.dismissLoadingDialog();
                        view.showGoodList(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Public but not in OrderPresenter. Books a service request for the current user, using the id
     * from SimplifyUtil.getUserId(); the returned list is ignored, and only success is reported,
     * through onCoderSuccess.
     */
    public void submitOrderCoder(String coderName, String coderPhone, String coderAddress) {

        view.showLoadingDialog();
        addDisposable(dataManager.orderCoder(SimplifyUtil.getUserId(),coderName,coderPhone,coderAddress)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> data) {
                        view.dismissLoadingDialog();
                        view.onCoderSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
