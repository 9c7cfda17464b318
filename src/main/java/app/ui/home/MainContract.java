/*
 * Main screen contract with the same view callbacks as HomeContract; its presenter also declares
 * handleSignResult. In MainPresenter, delayOpen leads to showMainAfterDelay, startAdTimer to
 * showAd, checkPhonePermission to showPermission, and getCommonList to loadCommonList or
 * showConfigError.
 */
package app.ui.home;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface MainContract {

    interface View2 extends BaseView {
        void showAdConfig(List<GetAdTimePeriodConfigBean> bean);

        void showConfigError();

        void showAdError();

        void loadCommonList();

        void showScanFilePath(ScanFilePathBean data);

        void showScanFreeNum(ScanFreeUseNumBean data);

        /**
         * True only when the phone-state permission request succeeds with a grant; false on denial
         * or error.
         */
        void showPermission(boolean readPhonePermission);

        void showMainAfterDelay();

        void showAd();

        void onInitApp();

    }

    interface Presenter extends BasePresenter<View2> {
        void requestOcrToken(int type);

        void handleSignResult(String sign);

        void getCommonList();

        void checkPhonePermission();

        void delayOpen();

        void startAdTimer();
    }

}
