/*
 * Declares the contract between the recovery order screen and its presenter. The view receives
 * goods lists, order detail, created and urgent orders, text config, payment results and a refresh
 * request. The presenter interface adds nothing to BasePresenter.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface RecoveryOrderContract {

    interface RecoveryOrderView extends BaseView {

        void showGoodList(GoodListBean goodListBean);

        void showCallbackOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean);

        void showMakeOrder(MakeOrderBean makeOrderBean);

        void showTextConfig(TextConfigBean textConfigBean);

        /**
         * Gets the paid amount beside the created order bean.
         */
        void showUrgentOrder(MakeOrderBean makeOrderBean, String paid_amount);

        void showWxPayResult(int i);

        void refreshOrder();

    }

    interface RecoveryOrderPresenter extends BasePresenter<RecoveryOrderView> {
    }
}
