/*
 * Login screen whose social and account-password logins all end in mPresenter.login. For social
 * login, authLogin records loginType and asks UMShareAPI for platform info. Its asynchronous
 * onComplete hands the openid to onOpenIdReceived, which reads loginType back to choose the type
 * and label. Account login comes from the submit button or the lazily built LoginDialog. The
 * presenter answers through the LoginView callbacks, and onLoginSuccess dismisses any dialog,
 * posts a LoginEvent and closes the screen.
 */
package cn.belvotor.friend.recovery.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import java.util.Map;

import app.base.manager.EventBus;
import app.login.LoginContract;
import app.login.LoginPresenterImpl;
import app.ui.widget.LoginDialog;
import cn.misatix.app.general.module.mvp.regist.RegistActivity;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import cn.belvotor.friend.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * 登录：微信、QQ（友盟授权），审核模式下或后台开启时也可账号密码登录
 */
public class AccountActivity extends BaseActivity<LoginPresenterImpl> implements LoginContract.LoginView {
    // login_type 与后台约定：1 微信，2 QQ，4 账号密码
    public static final int LOGIN_TYPE_WECHAT = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_ACCOUNT = 4;

    public XEditText edUserName;
    public XEditText edKey;
    public Button btnSubmit;
    public LinearLayout llContainerCheckMode;
    public LinearLayout llContainerWechat;
    public LinearLayout llContainerQq;
    public TextView tvPrivacyPolicy;
    public TextView tvAgreement;
    public CheckBox ckAgree;
    public LinearLayout llHitAgreeProtocol;
    public LinearLayout llAgreement;
    public LinearLayout llLoinDialog;
    /**
     * Built on the first showLoginDialog call and reused afterwards; it stays null if only social
     * login was used, hence the null check in onLoginSuccess.
     */
    public LoginDialog loginDialog;
    /**
     * Type of the login in progress, written before each request; the social flow needs it because
     * the openid arrives later in a callback that carries no type.
     */
    public int loginType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so repeated calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new LoginPresenterImpl();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    public void initEventAndData() {
        // 账号密码登录在审核模式下或后台开启（account_password_login）时提供
        llContainerCheckMode.setVisibility(SimplifyUtil.checkMode() || (boolean) SPCommonUtil.get(SPCommonUtil.ACCOUNT_PASSWORD_LOGIN_ON, false) ? View.VISIBLE : View.GONE);
        // Any change of the checkbox, unchecking included, hides the hint; it reappears only when
        // a gated button is pressed without consent.
        ckAgree.setOnCheckedChangeListener((buttonView, isChecked) -> llHitAgreeProtocol.setVisibility(View.GONE));
        // Only tv_regist gets its listener here, and every id is dispatched through onViewClicked.
        findViewById(R.id.tv_regist).setOnClickListener(this::onViewClicked);
    }

    /**
     * Branch order matters: back, policy, agreement, dialog and register sit before the consent
     * check and work without it. The two social buttons and submit come after it and stay blocked
     * until ckAgree is checked. The dialog's own login calls accountLogin directly, without this
     * check.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_privacy_policy) {
            AppHelper.openPrivacyPolicy(this);
        } else if (id == R.id.tv_agreement) {
            AppHelper.openUserAgreement(this);
        } else if (id == R.id.ll_loin_dialog) {
            showLoginDialog();
        } else if (id == R.id.tv_regist) {
            startActivity(RegistActivity.class);
        } else if (!ckAgree.isChecked()) {
            // 微信、QQ、提交都要先同意协议
            llHitAgreeProtocol.setVisibility(View.VISIBLE);
            showToast("请先阅读并同意用户协议和隐私政策");
        } else if (id == R.id.ll_container_wechat) {
            authLogin(SHARE_MEDIA.WEIXIN, LOGIN_TYPE_WECHAT);
        } else if (id == R.id.ll_container_qq) {
            authLogin(SHARE_MEDIA.QQ, LOGIN_TYPE_QQ);
        } else if (id == R.id.btn_submit) {
            String userName = edUserName.getTrimmedString();
            String pwd = edKey.getTrimmedString();
            // The user name is checked first, so with both fields empty only the user-name toast
            // appears.
            if (userName.isEmpty()) {
                showToast("请输入用户名");
            } else if (pwd.isEmpty()) {
                showToast("请输入密码");
            } else {
                accountLogin(userName, pwd);
            }
        }
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginDialog(this);
            loginDialog.setListener(new LoginDialog.LoginDialogListener() {
                @Override
                public void onLogin(String userName, String pwd) {
                    accountLogin(userName, pwd);
                }

                @Override
                public void onAgreementClick() {
                    AppHelper.openUserAgreement(mActivity);
                }

                @Override
                public void onPrivacyPolicyClick() {
                    AppHelper.openPrivacyPolicy(mActivity);
                }

                @Override
                public void onCloseClick() {
                }
            });
        }
        loginDialog.show();
    }

    private void accountLogin(String userName, String pwd) {
        loginType = LOGIN_TYPE_ACCOUNT;
        // Uses the same positional signature as onOpenIdReceived; only the user-name and password
        // slots are filled, and every other string is empty.
        mPresenter.login(LOGIN_TYPE_ACCOUNT, "", "", "", "", userName, pwd, "", "账号密码");
    }

    /**
     * 友盟授权拿到 openid 后登录
     */
    private void authLogin(SHARE_MEDIA platform, int type) {
        loginType = type;
        // The result comes back asynchronously, and loginType set above is what ties that result
        // to the chosen platform.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                // A result map without an openid key passes null on to the login request.
                onOpenIdReceived(data.get("openid"));
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                showToast("登录失败:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                showToast("取消登录");
            }
        });
    }

    @Override
    public void onOpenIdReceived(String openId) {
        // The openid goes in the third string slot; the label is "QQ" only for LOGIN_TYPE_QQ, and
        // every other type is labeled "微信".
        mPresenter.login(loginType, "", "", openId, "", "", "", "", loginType == LOGIN_TYPE_QQ ? "QQ" : "微信");
    }

    @Override
    public void onLoginSuccess() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Posted so other screens can react to the login before this one finishes.
        EventBus.getInstance().post(new LoginEvent());
        finish();
    }

    @Override
    public void onLoginFailed() {
    }
}
