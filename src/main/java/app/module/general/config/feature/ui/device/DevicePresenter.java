package app.module.general.config.feature.ui.device;

import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.base.library.common.util.PermissionDialog;
import app.module.core.framework.support.presenter.BaseRxPresenter;

import e.w.a.b_2;

import java.util.List;

public class DevicePresenter extends BaseRxPresenter<DeviceContract.View2> implements DeviceContract.Presenter {

    @Override
    public void processDevices(final List<DeviceInfo> devices) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo deviceInfo = devices.get(i);
            deviceInfo.setSelected(loadingDialog.a(deviceInfo.getCode()));
        }

        view.showDevices(devices);
    }

    @Override
    public void checkDevice(String code) {
        // A result with b set is passed to showPassed; b unset and c unset opens the settings
        // dialog; b unset with c set does nothing.
        addDisposable(loadingDialog.e(code)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<b_2>(view) {
                    @Override
                    public void onNext(b_2 permission) {
                        if (permission.b) {
                            view.showPassed();
                        } else {
                            if (!permission.c) {//拒绝权限，并且不再询问
                                new PermissionDialog(((DevicePresenter.this).view.getViewContext())).show();
                            }
                        }
                    }
                }));
    }

}
