/*
 * Declares the tool screen's view and presenter contract. The presenter handles camera and write
 * clicks, standard checks and ad loads, and answers through the view's callbacks. A permission
 * click ends in showCameraButton or showWriteButton with the clicked view once the permission is
 * held.
 */
package app.ui.permission;

import android.view.View;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;

import java.util.List;

public interface ToolPermissionContract {

    interface ToolPermissionView extends BaseView {
        void showCameraButton(View clickedView);

        void showStandardPass(CheckStandardBean bean);

        void showWriteButton(View clickedView);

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

    interface ToolPermissionPresenter extends BasePresenter<ToolPermissionView> {

        void onCameraClick(View clickedView);
        void onWriteClick(View clickedView);
        void checkStandard(String authToken);
        void loadAds();
    }
}
