/*
 * Marks each device by whether its code is granted, and asks for a single code on demand, using
 * the inherited loadingDialog for both. processDevices changes the given list in place and hands
 * that same list to the view. checkDevice tells the view the check passed, or opens a
 * PermissionDialog after a denial that can no longer be asked.
 */
package app.module.general.config.feature.ui.device;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.ui.dialog.PermissionDialog;
import app.main.business.core.base.ui.BasePresenter;

import com.tbruyelle.rxpermissions2.Permission;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.View2> implements DeviceContract.Presenter {

    @Override
    public void processDevices(final List<DeviceInfo> devices) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo deviceInfo = devices.get(i);
            // Each code is passed to loadingDialog.isGranted unchanged; an empty list still
            // reaches showDevices.
            deviceInfo.setSelected(loadingDialog.isGranted(deviceInfo.getCode()));
        }

        view.showDevices(devices);
    }

    @Override
    public void checkDevice(String code) {
        addDisposable(loadingDialog.requestEach(code)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            view.showPassed();
                        } else {
                            if (!permission.shouldShowRequestPermissionRationale) {//拒绝权限，并且不再询问
                                new PermissionDialog(((DevicePresenter.this).view.getViewContext())).show();
                            }
                        }
                    }
                }));
    }

}
