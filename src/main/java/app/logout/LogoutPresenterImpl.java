/*
 * Presenter for logging out and for clearing the cache. Logout clears local user data whether the
 * server call succeeds or fails, then fetches the common config list again. Both outcomes of that
 * fetch dismiss the loading dialog, show the same success toast and navigate to login. Clearing
 * the cache deletes everything inside the app's external tmp directory and shows a toast once the
 * deletion emits.
 */
package app.logout;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.AppUtils;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;

public class LogoutPresenterImpl extends BasePresenter<LogoutContract.LogoutView> implements LogoutContract.LogoutPresenter{



    @Override
    public void clear() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Deletes only the contents, so the tmp directory itself stays in place.
                FileUtils.deleteAllInDir(AppUtils.getApplication().getExternalFilesDir("tmp").getAbsolutePath() + File.separator);
                emitter.onNext(true);
                emitter.onComplete();

            }
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Boolean>(null) {
            @Override
            public void onNext(Boolean aBoolean) {
                view.showToast("清除缓存成功");
            }
        }));

    }

    /**
     * Runs as the last step of logout, so the user reaches the login screen even when this fetch
     * fails.
     */
    public void getCommonList() {
        addDisposable(dataManager.getCommonList().compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<List<CommonListBean>>(null) {
            @Override
            public void onNext(List<CommonListBean> commonListBeans) {
                view.dismissLoadingDialog();
                SPCommonUtil.setCommonList(commonListBeans);
                view.showToast("退出登录成功");
                view.navigateToLogin();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingDialog();
                view.showToast("退出登录成功");
                view.navigateToLogin();
            }
        }));
    }


    @Override
    public void logout() {
        view.showLoadingDialog();
        this.addDisposable(dataManager.logout().compose(RxUtils.rxSchedulerHelper()).subscribe(response -> {
            SPUserUitl.clearLocalData();
            // The type_recover_free_num count is set to 3 only when checkMode() returns true.
            if (SimplifyUtil.checkMode()) {
                SPUserAccountNumUtil.set("type_recover_free_num", 3);
            }
            getCommonList();
        }, throwable -> {
            SPUserUitl.clearLocalData();
            getCommonList();
        }));
    }

}
