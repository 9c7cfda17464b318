/*
 * Declares the two contracts for the recovery check screen. RecoverCheckUi receives remote
 * configuration, each scanned path and the end of a scan. RecoverCheckView is a presenter contract
 * bound to the recovery page view.
 */
package app.recover.presenter;

import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import app.recover.ui.RecoverContract;

public interface RecoverCheckContract {

    interface RecoverCheckUi extends BaseView {


        void showTextConfig(TextConfigBean textConfigBeans);

        void showCheckConfig(RecoverPageCheckConfigBean recoverPageCheckConfigBean);

        void onScanComplete();

        void showScanFile(String path);
    }

    /**
     * Adds no methods of its own, and its type argument is RecoverContract.RecoverPageView rather
     * than RecoverCheckUi.
     */
    interface RecoverCheckView extends BasePresenter<RecoverContract.RecoverPageView> {

    }
}
