package app.module.general.config.feature.ui.login;

import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.module.core.framework.support.presenter.BaseRxPresenter;

import m.d.a.d_2;

public class LoginPresenter extends BaseRxPresenter<LoginContract.View2> implements LoginContract.Presenter {

    @Override
    public void regist(String code, String huid) {
        // The dialog cannot be cancelled, so both onNext and onError must dismiss it.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(dataManager
                .regist(code, huid)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(@d_2 LoginAuditModelBean loginAuditModelBean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOpenId(loginAuditModelBean.getopenid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showErrorMsg("注册失败：" + e.getMessage());
                    }
                }));
    }

}
