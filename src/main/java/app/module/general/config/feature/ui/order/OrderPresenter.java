/*
 * Checks an order's payment status and, for a paid order, refreshes the stored user details before
 * reporting to the view. checkPayOrder fetches the order detail. A paid order goes on to
 * onPaySuccess, which fetches, saves and announces the user detail, while any other status is
 * reported at once. The type value only decides whether a non-cancelable loading dialog is shown,
 * and each outcome here closes it again. Analytics events record success or failure with source
 * and vipType.
 */
package app.module.general.config.feature.ui.order;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;

public class OrderPresenter extends BasePresenter<OrderContract.View2> implements OrderContract.Presenter {

    /**
     * Types 1, 2 and 3 show and then dismiss the loading dialog, while 0 and any other value run
     * without it.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;

    @Override
    public void checkPayOrder(String order_sn, int type, String source, String vipType) {
        // For example, type 2 shows the dialog here and it stays up until the order check or the
        // user refresh ends, whereas type 0 or 7 skips it.
        switch (type) {
            case STATUS_1:
            case STATUS_2:
            case STATUS_3:
                view.showLoadingDialogOfNoCancelable();
                break;
            case STATUS_0:
            default:
                break;
        }

        // ApiErrorObserver gets the view here, so the view is handed to the base observer's error
        // handling as well as the local onError.
        addDisposable(dataManager
                .callbackGetOrderDetail(order_sn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                        // Only a pay status of 2 takes the paid path; any other value is reported
                        // as a failure.
                        if (callbackGetOrderDetailBean.getPay_status() == 2) {
                            //更新用户信息
                            SimplifyUtil.clearPayOrderSn();
                            // The dialog stays open here; onPaySuccess closes it and shows the
                            // result once the user detail request ends.
                            onPaySuccess(callbackGetOrderDetailBean, type);
                            // Posted right away, before the user detail refresh has returned.
                            EventBus.getInstance().post(new PaySuccessEvent());
                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_VipSucceeded", "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", vipType);
                        } else {
                            // Same type check as at the start, closing the dialog opened there.
                            switch (type) {
                                case STATUS_1:
                                case STATUS_2:
                                case STATUS_3:
                                    view.dismissLoadingDialogOfNoCancelable();
                                    break;
                                case STATUS_0:
                                default:
                                    break;
                            }
                            view.showPayResult(callbackGetOrderDetailBean, type);
                            // The failure reason is a fixed prefix plus the raw status, so status
                            // 1 is logged as that prefix followed by 1.
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", vipType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + callbackGetOrderDetailBean.getPay_status());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first. Types 1 to 3 then close
                        // the dialog and log a failure with the exception message, while type 0
                        // gets no extra handling and no showPayResult call.
                        super.onError(e);
                        switch (type) {
                            case STATUS_1:
                            case STATUS_2:
                            case STATUS_3:
                                view.dismissLoadingDialogOfNoCancelable();
                                ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", vipType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                                break;
                            case STATUS_0:
                            default:
                                break;
                        }
                    }
                }));

    }

    /**
     * Called from checkPayOrder once a paid order is seen; it reports that order with the same
     * type after the user detail request finishes, whether it succeeds or fails.
     */
    public void onPaySuccess(final CallbackGetOrderDetailBean callbackGetOrderDetailBean, final int type) {
        // Uses a null-view observer, so failures are handled only by the onError below.
        addDisposable(dataManager
                .userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        SPUserUitl.setData(userDetailBean);
                        EventBus.getInstance().post(new UpdataUserInfoEvent());
                        switch (type) {
                            case STATUS_1:
                            case STATUS_2:
                            case STATUS_3:
                                view.dismissLoadingDialogOfNoCancelable();
                                break;
                            case STATUS_0:
                            default:
                                break;
                        }
                        view.showPayResult(callbackGetOrderDetailBean, type);
                    }

                    // If the refresh fails, the dialog is closed and the paid result is still
                    // shown to the view.
                    @Override
                    public void onError(Throwable e) {
                        switch (type) {
                            case STATUS_1:
                            case STATUS_2:
                            case STATUS_3:
                                view.dismissLoadingDialogOfNoCancelable();
                                break;
                            case STATUS_0:
                            default:
                                break;
                        }
                        view.showPayResult(callbackGetOrderDetailBean, type);
                    }
                }));
    }

}
