/*
 * Declares the contract between the home screen's view and its presenter. The presenter takes
 * permission clicks, standard checks and ad loads, and answers through the view's callbacks: a
 * success callback that carries the clicked view, a pass or fail callback, or showAds.
 */
package app.ui.permission;

import android.view.View;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;

import java.util.List;

public interface HomePermissionContract {

    interface HomePermissionView extends BaseView {
        void showBtnOfNeedCameraPermissionSuccess(View clickedView);

        void showBtnOfNeedWritePermissionSuccess(View clickedView);

        void showStandardPass(CheckStandardBean bean);

        void showCountdown(long leftTime);

        void showStandardFail(CheckStandardBean bean);

        void showAds(List<GetAdBean> bean);

        void refreshUserState();

        void onDataUpdated();

        void refreshAdDislike();

        /**
         * Receives null when the records request fails in the presenter implementation.
         */
        void showOperationRecords(List<UserOperationRecordBean> datas);

    }

    interface HomePermissionPresenter extends BasePresenter<HomePermissionView> {

        void onWritePermissionClick(View clickedView);
        void onCameraPermissionClick(View clickedView);

        void onReceiveText(String text);

        void checkStandard(String authToken);
        void loadAds();
    }
}
