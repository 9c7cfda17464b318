/*
 * MVP contract for the purchase flow: the presenter loads goods, places a VIP order, waits out a
 * countdown, queries the order result and fetches user details, and the view renders each outcome.
 */
package app.mvp.contract;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

public interface OrderContract  {

     interface OrderView extends BaseView {


          void showOrderDetail(CallbackGetOrderDetailBean bean);

          void showGoodList(GoodListBean bean);

          void onFeedBackSuccess();

          void onCoderSuccess();

          /**
           * Receives the created order together with the pay type the order was placed with.
           */
          void showMakeOrderResult(MakeOrderBean bean, String payType);

          void showWxPayResult(String backResult);

          void refreshUserInfo();

          void showUserDetail(UserDetailBean bean);

          /**
           * Called when the wait started by startCountdown has elapsed.
           */
          void onCountdownFinished();

          void showTab(int index);

     }

     interface OrderPresenter extends BasePresenter<OrderView> {

          void callbackGetOrderDetail(String orderSn);

          void loadGoods();
          void startCountdown();

          void makeOrderOfVip(String goodId , String payType);

          void userDetail();

     }
}
