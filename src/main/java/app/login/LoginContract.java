/*
 * Declares the login screen contract: the presenter logs in with the collected fields or exchanges
 * a platform code for an openid, and the view is told of success, failure or the received openid.
 */
package app.login;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface LoginContract {

    // View接口
    interface LoginView extends BaseView {
        void onLoginSuccess(); // 登录成功
        void onLoginFailed(); // 登录失败
        void onOpenIdReceived(String openId); // 接收到openid
    }

    // Presenter接口
    interface LoginPresenter extends BasePresenter<LoginView> {
        void login(int i, String organ_id, String invite_code,
                   String openid, String authorCode,
                   String phone_number, String updatePassword,
                   String code, String jumpType);
        void loginAuditModel(String code, String code1);
    }
}
