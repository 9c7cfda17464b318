/*
 * Declares the MVP pair for the recovery order list. The view receives a page of orders, comment
 * success, and remove or refresh calls for a single row position.
 */
package app.recover.order;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;

import java.util.List;

public interface OrderListContract {
    interface Presenter extends BasePresenter<OrderListView> {
    }
    interface OrderListView extends BaseView {
        void showOrderList(List<RecoveryOrderBean> list);
        void onCommentSuccess();
        void removeOrderItem(int moderPosition);
        void refreshOrderItem(int moderPosition);

    }
}
