/*
 * Login screen contract: the presenter registers with a code and huid, and the view receives the
 * resulting openid or a finish call.
 */
package app.module.general.config.feature.ui.login;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface LoginContract {

    interface View2 extends BaseView {
        void showOpenId(String openId);

        void onFinish();
    }

    interface Presenter extends BasePresenter<View2> {
        void regist(String code, String huid);
    }

}
