/*
 * Presenter for login that chains the login request into a user-detail request, stores the token,
 * user id and profile locally, and then reports to the view. After a successful login it refreshes
 * the common config list in the background and logs an analytics event, and a failure logs a
 * matching event with the error message. It also exchanges a platform code for an openid, and it
 * can load the ad time-period config and post it on the event bus.
 */
package app.login;

import android.app.Activity;

import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.event.AdConfitListEvent;
import cn.misatix.data.http.core.http.DataManager;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;

import java.util.List;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter{



    // 获取通用配置列表
    public void getCommonList() {
        addDisposable(dataManager.getCommonList().compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        SPCommonUtil.setCommonList(commonListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * The activity travels inside the posted event, and a null list posts nothing.
     */
    public void loadAdConfig(Activity activity) {
        addDisposable(dataManager.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> list) {
                        if (list != null) {
                            EventBus.getInstance().post(new AdConfitListEvent(activity, list));
                        }
                    }
                }));

    }

    @Override
    public void loginAuditModel(String platform, String code){
        // The non-cancelable loading dialog stays on screen until onNext or onError dismisses it.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(dataManager.loginAuditModel(platform,code).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(LoginAuditModelBean loginAuditModelBean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.onOpenIdReceived(loginAuditModelBean.getopenid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showErrorMsg("登录失败:"+e.getMessage());
                    }
                }));
    }


    @Override
    public void login(int i, String organ_id, String invite_code, String openid, String authorCode, String phone_number, String updatePassword, String code, String jumpType) {
        // Falls back to the DataManager singleton when no data manager is set yet.
        if (dataManager == null) {
            dataManager = DataManager.getInstance();
        }
        view.showLoadingDialogOfNoCancelable();
        // The int i is sent as its decimal string, and the other fields are passed through
        // unchanged.
        this.addDisposable(dataManager.login(String.valueOf(i), organ_id, invite_code, openid
                        , authorCode, phone_number, updatePassword, code).compose(RxUtils.handleResult())
                .flatMap(loginBean -> {
                    SPUserUitl.set("token", loginBean.getToken());//存储token
                    SPUserUitl.set("user_id", loginBean.getUser_id());
                    return dataManager.userDetail();
                })
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean UserDetailBeans) {
                        // The profile is saved before the view is notified, and getCommonList runs
                        // as a separate request whose result does not affect this success path.
                        SPUserUitl.setData(UserDetailBeans);//存储用户信息
                        getCommonList();
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showToast("登录成功");
                        view.onLoginSuccess();

                        //友盟统计
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_LoginSucceeded", "Um_Key_LoginMode", jumpType,
                                "Um_Key_UserID", SimplifyUtil.getUserId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from either the login request or the user-detail request arrive
                        // here after the base handler has run.
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                        view.onLoginFailed();

                        //友盟统计
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_LoginFailed", "Um_Key_LoginMode", jumpType,
                                "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }
}
