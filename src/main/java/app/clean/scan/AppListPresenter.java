/*
 * Builds the list of installed non-system apps for the app list screen and gives it to the view
 * sorted by APK size, largest first. loadInstalledApps shows a loading dialog, then collects each
 * app's details from AppUtils inside an Observable composed with RxUtils.rxSchedulerHelper. The
 * subscription is handed to addDisposable. Its observer closes the dialog and shows the list, or
 * on failure closes the dialog and shows the scan-failed toast.
 */
package app.clean.scan;

import cn.misatix.data.http.core.bean.other.AppInfoBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.mvp.apps.AppListContract;
import app.recover.core.AppResources;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListPresenter extends BasePresenter<AppListContract.AppListView>
        implements AppListContract.AppListPresenter {
    public void loadInstalledApps() {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.<List<AppInfoBean>>create(e -> {
            List<AppInfoBean> appBeans = new ArrayList<>();
                List<AppUtils.AppInfo> appsInfo = AppUtils.getAppsInfo();
                String info = "appsInfo.size():" + appsInfo.size();
                for (AppUtils.AppInfo app : appsInfo) {
                    // System apps are skipped here, so setSystem below always receives false.
                    if (app.isSystem()) {
                        continue;
                    }
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setIcon(app.getIcon());
                    appInfoBean.setName(app.getName());
                    appInfoBean.setPackageName(app.getPackageName());
                    appInfoBean.setPackagePath(app.getPackagePath());
                    appInfoBean.setSystem(app.isSystem());
                    appInfoBean.setVersionCode(app.getVersionCode());
                    appInfoBean.setVersionName(app.getVersionName());
                    // Size is the length of the app's APK (FileUtils.getLength of
                    // AppUtils.getAppPath), and the sort below relies on it alone.
                    long size = FileUtils.getLength(AppUtils.getAppPath(app.getPackageName()));
                    appInfoBean.setSize(size);
                    appInfoBean.setSelected(false);
                    appBeans.add(appInfoBean);
                }
                // Sorts in descending order. For sizes 10 and 40, compare(10, 40) returns 1, so 40
                // comes first. Equal sizes return 0, and because Collections.sort is stable those
                // apps keep the order AppUtils returned.
                Collections.sort(appBeans, (o1, o2) -> {
                    if (o1.getSize() > o2.getSize()) {
                        return -1;
                    } else if (o1.getSize() < o2.getSize()) {
                        return 1;
                    }
                    return 0;
                });
                // The whole list is emitted once, followed by completion. An empty list is still
                // emitted when every app is a system app.
                e.onNext(appBeans);
                e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<AppInfoBean>>(view) {
                    @Override
                    public void onNext(List<AppInfoBean> appBeans) {
                        view.dismissLoadingDialog();
                        view.showAppList(appBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first; the dialog opened at the
                        // start is then closed before the toast.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.scan_file_fail));
                    }
                }));
    }
}
