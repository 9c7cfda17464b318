/*
 * Payment result contract: the presenter checks an order by its number, and the view gets the
 * order details back with the caller's type value.
 */
package app.module.general.config.feature.ui.order;

import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface OrderContract {

    interface View2 extends BaseView {
        void showPayResult(CallbackGetOrderDetailBean order, int type);
    }

    interface Presenter extends BasePresenter<View2> {
        void checkPayOrder(String order_sn, int type, String source, String vipType);
    }

}
