/*
 * Declares the main screen's MVP pair: View2 is what MainPresenter drives from network results and
 * app-wide events such as ads, sharing, tabs and login, and Presenter holds the actions the screen
 * starts, such as update checks, permission checks and user data refreshes.
 */
package app.main.mvp;

import android.app.Activity;
import android.content.Context;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface MainContract {

    interface View2 extends BaseView {

        void showSoftUpdate(SoftUpdateBean softUpdateBean);

        /**
         * MainPresenter calls this only once storage access is confirmed, either at once in
         * checkPermission or after the permission request grants every item.
         */
        void buildCameraItem();

        //视频播放
        void playVideo(Activity activity);

        void showPraiseDialog(Activity activity);

        void shareFile(Context context, String filePath);

        void showAd(int adType, Activity activity);

        void showScanResultAd(int adType, String source, String source2, Activity activity);

        void hideAd();

        /**
         * MainPresenter passes the event's file type as the second argument, and the Activity is
         * either the view's context or the event's activity depending on the ad location.
         */
        void showAdWithFile(int adType, String filePath, Activity activity);

        void preloadAd(Activity activity);

        void showAdTimePeriodConfig(List<GetAdTimePeriodConfigBean> list);

        void showAdConfigList(Activity context, List<GetAdTimePeriodConfigBean> beanList);

        void setAdVisible(boolean visible);

        void showEngineerOrder();

        void setStatusBarWhite(boolean isWhilte);
        void selectTab(int tab);
        void onLoggedIn();
    }

    interface Presenter extends BasePresenter<View2> {

        void softUpdate();

        void checkPermission();

        void requestWritePermission();

        void refreshUserDetail();

        void getUserAccountNumList();

        void getMarketingResult();

        void reportDeviceInfo(Context context);

    }
}
