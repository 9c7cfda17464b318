/*
 * Backs the recovery order screen: it pages and searches goods, creates normal and urgent recovery
 * orders, loads text config, and follows up on payment. Every network request goes through the
 * RxUtils scheduler and result transformers and is registered with addDisposable. Payment results
 * come in two ways. attachView subscribes to WXPayEvent on the EventBus and forwards each result
 * to the view. scheduleOrderRefresh waits six seconds under a non-cancelable dialog before asking
 * the view to refresh, and loadCallbackOrderDetail closes that dialog. The view must be attached
 * before any other call, since each method uses it.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.utils.RxUtils;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RecoveryOrderPresenterImpl extends BasePresenter<RecoveryOrderContract.RecoveryOrderView> implements RecoveryOrderContract.RecoveryOrderPresenter {


    public RecoveryOrderPresenterImpl() {
    }

    /**
     * Page and page size are sent as strings, so page 2 and size 20 become "2" and "20". The
     * dialog opened first is closed in both callbacks.
     */
    public void loadGoodsPage(int page, int pageSize) {
        view.showLoadingDialog();
        addDisposable(
                dataManager.goodsList(page + "", pageSize + "")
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
                                // ApiErrorObserver's own handling runs first, then the trace is
                                // printed and the dialog is closed.
                                super.onError(e);
                                e.printStackTrace();
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }


    /**
     * Calls the same two-string goodsList as loadGoodsPage, with the keyword in the second
     * position instead of a page size. Results go to the same showGoodList.
     */
    public void loadGoodsSearch(int page, String keyword) {
        view.showLoadingDialog();
        addDisposable(
                dataManager.goodsList(page + "", keyword)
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
                                e.printStackTrace();
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }

    public void makeRecoveryOrder(String business_key,
                                  String recover_info,
                                  String recover_info_text,
                                  String picture,
                                  String timeliness,
                                  String recover_message,
                                  String feedback_info,
                                  boolean urgent
    ) {
        view.showLoadingDialog();
        // Maps the flag to the string the request carries: urgent true sends "1", false sends "0".
        String is_urgent = "0";
        if (urgent) {
            is_urgent = "1";
        }
        // The first argument "3" and the two empty strings match MakeOrderPresenterImpl's call.
        // The urgent method below sends "2" instead, with an order id and a paid amount in those
        // empty slots.
        addDisposable(
                dataManager.makeOrderOfRecovery("3",
                        business_key,
                        recover_info,
                        recover_info_text,
                        picture,
                        timeliness,
                        recover_message,
                        feedback_info,
                        "",
                        "",
                        is_urgent
                )
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                            @Override
                            public void onNext(MakeOrderBean makeOrderBean) {
                                view.dismissLoadingDialog();
                                view.showMakeOrder(makeOrderBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                e.printStackTrace();
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }


    /**
     * Works like makeRecoveryOrder, but sends "2" as the first argument and fills the order_id and
     * paid_amount slots. It reports through showUrgentOrder instead of showMakeOrder.
     */
    public void makeUrgentRecoveryOrder(String business_key,
                                        String recover_info,
                                        String recover_info_text,
                                        String picture,
                                        String timeliness,
                                        String recover_message,
                                        String feedback_info,
                                        String order_id,
                                        String paid_amount,
                                        boolean urgent

    ) {
        String s = "is_urgent:" + urgent;
        view.showLoadingDialog();
        // Same mapping as makeRecoveryOrder: true sends "1", false sends "0".
        String is_urgent = "0";
        if (urgent) {
            is_urgent = "1";
        }
        addDisposable(
                dataManager.makeOrderOfRecovery("2",
                        business_key,
                        recover_info,
                        recover_info_text,
                        picture,
                        timeliness,
                        recover_message,
                        feedback_info,
                        order_id,
                        paid_amount,
                        is_urgent
                )
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<MakeOrderBean>(view) {
                            @Override
                            public void onNext(MakeOrderBean makeOrderBean) {
                                view.dismissLoadingDialog();
                                // paid_amount is the method argument captured by this callback and
                                // handed back with the response, so the view gets the amount it
                                // sent.
                                view.showUrgentOrder(makeOrderBean, paid_amount);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Opens no dialog of its own. Instead it closes the non-cancelable dialog, on success and on
     * error, which is the dialog scheduleOrderRefresh leaves open after its timer fires.
     */
    public void loadCallbackOrderDetail(String orderId) {
        addDisposable(
                dataManager.callbackgetOrderDetailRecovery(orderId)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                            @Override
                            public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showCallbackOrderDetail(callbackGetOrderDetailBean);
                                // The detail is shown first, then any pay status other than 2 adds
                                // a payment-failed toast. For example, status 1 shows the detail
                                // and the toast, while status 2 shows only the detail.
                                if (callbackGetOrderDetailBean.getPay_status() != 2) {
                                    view.showToast("支付失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.dismissLoadingDialogOfNoCancelable();
                            }
                        })
        );
    }

    /**
     * Loads text config for a business key with no dialog. Errors get the base handling and a
     * printed stack trace.
     */
    public void loadTextConfig(String businessKey) {
        addDisposable(
                dataManager.textConfigList(businessKey)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new ApiErrorObserver<TextConfigBean>(view) {
                            @Override
                            public void onNext(TextConfigBean textConfigBean) {
                                String s = textConfigBean.toString();
                                view.showTextConfig(textConfigBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                e.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Opens a non-cancelable dialog and, after a single six-second timer tick, asks the view to
     * refresh the order. On success the dialog stays open here, to be closed by a later step such
     * as loadCallbackOrderDetail.
     */
    public void scheduleOrderRefresh() {
        view.showLoadingDialogOfNoCancelable();
        addDisposable(
                Observable.timer(6, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            view.refreshOrder();
                        }, throwable -> {
                            // Only a timer error closes the dialog directly.
                            view.dismissLoadingDialogOfNoCancelable();
                        })
        );
    }

    /**
     * super.attachView runs first, so the base presenter's attach is done before the payment
     * listener starts. Each attachView call adds one more listener.
     */
    @Override
    public void attachView(RecoveryOrderContract.RecoveryOrderView view) {
        super.attachView(view);
        listenWxPayResult();
    }

    /**
     * Forwards the back result of each WXPayEvent to showWxPayResult on the main thread. The
     * subscription is kept through addDisposable like the network requests.
     */
    private void listenWxPayResult() {
        addDisposable(
                EventBus.getInstance().toObservable(WXPayEvent.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(wxPayEvent -> {
                            view.showWxPayResult(wxPayEvent.getBackResult());
                        })

        );
    }
}
