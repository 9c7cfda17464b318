/*
 * Handles settings actions. logout calls dataManager.useDel, clears local user data and then
 * refetches the common config list. getCommonList ends in view.onCommonListUpdated whether it
 * succeeds or fails. postAdConfigEvent fetches ad periods and broadcasts them on the EventBus
 * instead of calling the view. Every request is registered with addDisposable.
 */
package app.ui.settings;

import android.app.Activity;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.event.AdConfitListEvent;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;

import java.util.List;

public class SettingsPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {


    /**
     * 获取必要数据（配置）
     */
    public void getCommonList() {
        // Unlike the home screen's version, this saves with setCommonList and leaves the stored
        // list untouched on failure. It still notifies the view in both cases.
        addDisposable(dataManager.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(final List<CommonListBean> bean) {
                        view.dismissLoadingDialog();
                        // Saved before the callback, so the view can read the new list from
                        // preferences inside onCommonListUpdated.
                        SPCommonUtil.setCommonList(bean);

                        view.onCommonListUpdated();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.onCommonListUpdated();
                    }
                }));
    }

    @Override
    public void logout() {
        // The dialog shown here is closed by getCommonList on either outcome, or by the error
        // handler below if useDel itself fails.
        view.showLoadingDialog();
        addDisposable(dataManager.useDel()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(response -> {
                    view.showToast(response.getMsg());
                    // Local data is cleared only after the server call succeeds. The config list
                    // is then fetched again with the user data gone.
                    SPUserUitl.clearLocalData();
                    getCommonList();
                }, e -> {
                    // On failure nothing is cleared and no refetch happens; only the dialog is
                    // dismissed.
                    view.dismissLoadingDialog();
                }));
    }

    public void postAdConfigEvent(Activity activity){
        // Sends the ad config out as an event tied to the given activity; a null list sends
        // nothing and errors are left to ApiErrorObserver.
        addDisposable(dataManager.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> list) {
                        if(null == list){
                            return;
                        }
                        EventBus.getInstance().post(new AdConfitListEvent(activity,list));
                    }
                }));
    }
}
