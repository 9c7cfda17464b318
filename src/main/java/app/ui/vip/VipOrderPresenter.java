/*
 * Presenter behind a VIP purchase screen: it loads goods lists, creates VIP or coder orders,
 * checks whether an order was paid, records analytics and forwards bus events to the view. Each
 * request uses the same pipeline: the data manager call goes through RxUtils.rxSchedulerHelper and
 * RxUtils.handleResult, then subscribes with an ApiErrorObserver whose onNext pushes the result
 * into the view. Every resulting Disposable is passed to addDisposable, so all live work is held
 * together. The three event-bus subscriptions start only inside attachView.
 */
package app.ui.vip;

import android.widget.Toast;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.GetCommentRandomBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.R;
import app.base.AppUtils;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;

import com.blankj.utilcode.util.IntentUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VipOrderPresenter extends BasePresenter<VipContract.View2> implements VipContract.Presenter {

    /**
     * The Alipay check returns before showLoadingDialog, so a missing app never leaves a dialog
     * open. payType is handed to the view together with the order result, so the view knows which
     * pay type the order was made for.
     */
    @Override
    public void makeOrderOfVip(String payPkgId, String payType) {

        // Pay type "7" is Alipay, which needs the Alipay app installed
        if (payType.equals("7") && IntentUtils.getLaunchAppIntent("com.eg.android.AlipayGphone") == null) {
            // Uses the view's context, so a view must already be attached when this runs.
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }

        view.showLoadingDialog();
        ApiErrorObserver<MakeOrderBean> d = dataManager.makeOrderOfVip(payPkgId, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.showMakeOrderResult(makeOrderBean, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and only then is the dialog
                        // closed; without the dismissal the loading dialog opened above would stay
                        // up after a failed order.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                });
        addDisposable(d);
    }

    /**
     * The observer is given null instead of the view, and no loading dialog is opened or closed
     * here.
     */
    @Override
    public void userDetail() {
        ApiErrorObserver<UserDetailBean> d = dataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        // The profile is stored before the view and the bus are told, so a
                        // PaySuccessEvent subscriber that reads the stored user data sees the new
                        // values.
                        SPUserUitl.setData(userDetailBean);
                        view.showUserDetail(userDetailBean);
                        EventBus.getInstance().post(new PaySuccessEvent());
                    }

                });
        addDisposable(d);
    }

    /**
     * The subscriptions are made on attach and each observes on the Android main thread scheduler,
     * so the view is touched from that scheduler. They are disposed together with the other
     * subscriptions.
     */
    private void bindRxEvents() {
        // Each event stream is moved to the Android main thread before the view is touched,
        // because a post can come from any thread.
        addDisposable(EventBus.getInstance().toObservable(WXPayEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    view.showPayStatus(event.getBackResult());
                }));
        // UpdataUserInfoEvent and LoginEvent both lead to the same showPaySuccess call.
        addDisposable(EventBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    view.showPaySuccess();
                }));
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    view.showPaySuccess();
                }));
    }

    /**
     * Always asks for page "1"; loadGoodsPage is the variant that takes a page number.
     */
    @Override
    public void loadGoodList() {
        view.showLoadingDialog();
        ApiErrorObserver<GoodListBean> d = dataManager.goodsList("1")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.dismissLoadingDialog();
                    }
                });
        addDisposable(d);
    }

    /**
     * Uses callbackGetOrderDetail1 and sends no analytics, unlike submitOrder. It closes the
     * non-cancelable dialog on both paths but does not open one itself.
     */
    public void queryOrderStatus(String orderId) {
        ApiErrorObserver<CallbackGetOrderDetailBean> d = dataManager.callbackGetOrderDetail1(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean bean) {

                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(bean);
                        // Pay status 2 means the order has been paid
                        if (bean.getPay_status() == 2) {
                            view.showToast("支付成功");
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.dismissLoadingDialogOfNoCancelable();
                    }

                });
        addDisposable(d);
    }

    /**
     * No network request is made here: a single timer fires once after six seconds and then calls
     * showEmptyState. Only the timer's error path closes the non-cancelable dialog opened above.
     */
    @Override
    public void loadPurchaseHistory() {
        view.showLoadingDialogOfNoCancelable();
        // Notify the view after a fixed six-second wait
        addDisposable(Observable.timer(6L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    view.showEmptyState();
                }, throwable -> {
                    view.dismissLoadingDialogOfNoCancelable();
                }));
    }

    /**
     * Runs without a loading dialog and with a null view given to the observer.
     */
    public void loadCommentRandom() {
        ApiErrorObserver<GetCommentRandomBean> d = dataManager.getCommentRandomBean()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean bean) {

                        // The fetched content goes to the view first, then a toast is shown from
                        // the string resource toast_copy_comment_suc.
                        view.showPayMessage(bean.getContent());
                        view.showToast(AppUtils.getApplication().getString(R.string.toast_copy_comment_suc));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // On failure the view still gets a message, an empty string, so it is
                        // called on both paths.
                        view.showPayMessage("");
                    }
                });
        addDisposable(d);
    }

    /**
     * Success passes the list as returned, while failure passes null, so showPurchaseHistory must
     * accept a null list.
     */
    public void loadPurchaseHistory2() {
        ApiErrorObserver<List<PurchaseHistoryBean>> d = dataManager.getPurchaseHistoryBean()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<PurchaseHistoryBean>>(null) {
                    @Override
                    public void onNext(List<PurchaseHistoryBean> list) {
                        view.showPurchaseHistory(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.showPurchaseHistory(null);
                    }
                });
        addDisposable(d);
    }

    /**
     * Asks goodsPromotionList with the fixed arguments "1" and "2" and shows no loading dialog; a
     * failure is left entirely to the base observer.
     */
    public void loadPromotionGoods() {
        ApiErrorObserver<GoodListBean> d = dataManager.goodsPromotionList("1", "2")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.showSelectedGood(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
        addDisposable(d);
    }

    /**
     * Calls super.attachView first and then opens the three event subscriptions, so each call to
     * attachView adds another set of three subscriptions.
     */
    @Override
    public void attachView(VipContract.View2 view) {
        super.attachView(view);
        bindRxEvents();
    }

    /**
     * Same flow as makeOrderOfVip, including the Alipay check and dialog handling, but the order
     * is created through makeOrderOfCoder.
     */
    public void makeCoderOrder(String payPkgId, String payType) {

        // Pay type "7" is Alipay, which needs the Alipay app installed
        if (payType.equals("7") && IntentUtils.getLaunchAppIntent("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        view.showLoadingDialog();
        ApiErrorObserver<MakeOrderBean> d = dataManager.makeOrderOfCoder(payPkgId, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.showMakeOrderResult(makeOrderBean, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                });
        addDisposable(d);
    }

    public void loadGoodsPage(int page) {
        view.showLoadingDialog();
        // The page number becomes the string the API takes by concatenation, for example page 3 is
        // sent as "3".
        ApiErrorObserver<GoodListBean> d = dataManager.goodsList("" + page)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.dismissLoadingDialog();
                    }
                });
        addDisposable(d);
    }

    /**
     * Same status check as queryOrderStatus, but it uses callbackGetOrderDetail and logs a success
     * or failure analytics event tagged with sourcePage and vipType.
     */
    @Override
    public void submitOrder(String orderId, String sourcePage, String vipType) {
        ApiErrorObserver<CallbackGetOrderDetailBean> d = dataManager.callbackGetOrderDetail(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean bean) {

                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(bean);
                        // Pay status 2 means the order has been paid
                        if (bean.getPay_status() == 2) {
                            view.showToast("支付成功");

                            // The success event goes through onEventOfNeesUserId and passes no
                            // user id key of its own, while both failure events below add
                            // Um_Key_UserID explicitly from SimplifyUtil.getUserId().
                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_VipSucceeded",
                                    "Um_Key_SourceEnterBuyPage", sourcePage, "Um_Key_VipType", vipType);
                        } else {
                            view.showToast("支付失败");

                            // The failure reason is the fixed prefix followed by the raw status,
                            // so a status of 1 is logged as the prefix plus "1".
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed",
                                    "Um_Key_SourceEnterBuyPage", sourcePage, "Um_Key_VipType", vipType,
                                    "Um_Key_UserID", SimplifyUtil.getUserId(),
                                    "Um_Key_FailureReason", "支付失败:" + bean.getPay_status());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.dismissLoadingDialogOfNoCancelable();

                        // A request error is also logged as a VIP failure, with the exception
                        // message as its reason; that message can be null for exceptions created
                        // without one.
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed",
                                "Um_Key_SourceEnterBuyPage", sourcePage, "Um_Key_VipType", vipType,
                                "Um_Key_UserID", SimplifyUtil.getUserId(),
                                "Um_Key_FailureReason", e.getMessage());
                    }

                });
        addDisposable(d);
    }
}
