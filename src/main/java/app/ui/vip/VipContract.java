/*
 * Contract for the VIP purchase screen. The presenter loads goods, user detail and purchase
 * history and places orders. The view receives each result through a matching show method, plus
 * callbacks for pay status, pay messages, success and an empty state.
 */
package app.ui.vip;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface VipContract {
    interface Presenter extends BasePresenter<View2> {

        //购买成员
        void submitOrder(String goodId, String payType,String orderId);

        //获取会员信息
        void userDetail();

        void loadGoodList();

        void loadPurchaseHistory();

        /**
         * Takes a good and a channel code, while submitOrder takes a pay type plus an existing
         * order id.
         */
        void makeOrderOfVip(String goodId, String channelCode);
    }

    interface View2 extends BaseView {
        //显示会员信息
        void showUserDetail(UserDetailBean data);

        void showGoodList(GoodListBean data);

        void showOrderDetail(CallbackGetOrderDetailBean data);

        /**
         * The order id is passed next to the result, so the view knows which order the result
         * belongs to.
         */
        void showMakeOrderResult(MakeOrderBean result, String orderId);

        void showSelectedGood(GoodListBean data);

        /**
         * Status arrives as a bare int; showPayMessage and showPaySuccess carry text and success
         * separately.
         */
        void showPayStatus(int status);

        void showPayMessage(String message);

        void showEmptyState();

        void showPaySuccess();

        void showPurchaseHistory(List<PurchaseHistoryBean> result);
    }
}
