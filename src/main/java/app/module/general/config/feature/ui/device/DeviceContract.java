/*
 * Device screen contract: the view lists devices and reports a passed check, and the presenter
 * marks each device and checks one code.
 */
package app.module.general.config.feature.ui.device;

import java.util.List;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface DeviceContract {

    interface View2 extends BaseView {
        void showDevices(List<DeviceInfo> list);

        void showPassed();
    }

    interface Presenter extends BasePresenter<View2> {
        void checkDevice(String code);

        void processDevices(List<DeviceInfo> list);
    }

}
