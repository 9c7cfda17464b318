/*
 * Declares the view and presenter pair for creating an order. The view only receives the resulting
 * MakeOrderBean.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.order.MakeOrderBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public class MakeOrderContract {

    public interface MakeOrderView extends BaseView {
        void showMakeOrder(MakeOrderBean makeOrderBean);
    }

    public interface MakeOrderPresenter extends BasePresenter<MakeOrderView> {

    }
}
