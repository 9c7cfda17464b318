/*
 * Registers through dataManager while a non-cancelable loading dialog is up, then hands the
 * returned openid to the view or shows the error.
 */
package app.module.general.config.feature.ui.login;

import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.main.business.core.base.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    @Override
    public void regist(String code, String huid) {
        view.showLoadingDialogOfNoCancelable();
        // The observer is built with a null view, so the overrides below handle both outcomes, and
        // each closes the dialog opened just before.
        addDisposable(dataManager
                .regist(code, huid)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(@NotNull LoginAuditModelBean loginAuditModelBean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOpenId(loginAuditModelBean.getopenid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                        // The message is a fixed prefix followed by the exception's message, which
                        // reads null if the throwable carries none.
                        view.showErrorMsg("注册失败：" + e.getMessage());
                    }
                }));
    }

}
