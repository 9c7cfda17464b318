/*
 * Declares the two sides of the Mine screen contract. The presenter methods start network loads
 * and permission checks. The view methods receive their results, along with the app-wide events
 * the presenter relays, such as login, logout, a new version and feedback being read.
 */
package app.mine;

import android.view.View;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface MineContract {
    interface MineView extends BaseView {

        void hideLoading();

        void refreshOnLogin();

        void showNewVersionTip();

        void showGoodsList(GoodListBean bean);

        void showSoftUpdate(SoftUpdateBean bean);

        void onUserInfoUpdated();

        void onLogout();

        void showServiceMessage(String messageId);

        void showUnreadFeedbackCount(int count);

        void onAdDisliked();

        /**
         * Receives the same View that was handed to checkWritePermission, once storage access is
         * available.
         */
        void showBtnOfNeedWritePermissionSuccess(View clickView);

        void onUserDetailLoaded();
    }

    interface MinePresenter extends BasePresenter<MineView> {

        void loadServiceMessages(boolean saveId);

        void userUnreadFeedbackCount();

        void loadGoodsList();

        void softUpdate();

        void loadUserDetail();

        void checkWritePermission(View clickView);
    }

}
