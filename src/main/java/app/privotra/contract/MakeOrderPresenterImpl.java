/*
 * Creates a recovery order from form fields and hands the server's MakeOrderBean to the view. The
 * single request opens the loading dialog first and closes it on success and on error. Every
 * argument except the urgency flag is passed through unchanged.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.utils.RxUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

public class MakeOrderPresenterImpl extends BasePresenter<MakeOrderContract.MakeOrderView> implements MakeOrderContract.MakeOrderPresenter {


    public MakeOrderPresenterImpl() {
    }

    /**
     * 生成订单
     *
     * @param business_key      页面key
     * @param recover_info      恢复信息
     * @param recover_info_text 恢复信息的文字描述
     * @param timeliness        时效
     * @param recover_message   要恢复的消息
     * @param feedback_info     反馈信息备注
     */
    public void makeRecoveryOrder(String business_key,
                                  String recover_info,
                                  String recover_info_text,
                                  String picture,
                                  String timeliness,
                                  String recover_message,
                                  String feedback_info) {
        view.showLoadingDialog();
        // Orders made here are always sent as not urgent. RecoveryOrderPresenterImpl has the
        // variant that takes an urgency flag.
        String urgent = "0";
        // The fixed first argument "3" and the two empty strings sit in the slots where
        // RecoveryOrderPresenterImpl's urgent call sends "2", an order id and a paid amount.
        addDisposable(dataManager.makeOrderOfRecovery("3",
                business_key,
                recover_info,
                recover_info_text,
                picture,
                timeliness,
                recover_message,
                feedback_info,
                "",
                "",
                urgent)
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
                        // Base error handling runs first, then the dialog opened above is closed.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }
}
