/*
 * Drives a registration form. Submitting checks the agreement box first, then the username,
 * password and confirmation fields in a fixed order, stopping at the first failure with a shake or
 * a toast. Only when every check passes is LoginPresenter.regist called. On the showOpenId
 * callback it reports success, puts the entered username and password into its launching intent,
 * returns that intent with RESULT_OK and closes.
 */
package cn.misatix.app.general.module.mvp.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.misatix.data.business.base.base.BaseActivity;

import com.xw.repo.XEditText;

import app.base.util.ViewAnimator;
import app.common.general.module.main.R;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import app.module.general.config.feature.ui.login.LoginContract;
import app.module.general.config.feature.ui.login.LoginPresenter;

public class RegistActivity extends BaseActivity<LoginPresenter> implements LoginContract.View2, View.OnClickListener

{
    public ImageView ivBack;
    public XEditText etUserName;
    public XEditText etPassword;
    public XEditText etConfirmPassword;
    public Button btnSubmit;
    public CheckBox cbAgree;
    public LinearLayout llAgreeProtocol;

    @Override
    public void showOpenId(String openId) {
        ToastUtil.show("注册成功");

        // The launching intent itself is reused as the result, with the credentials added under
        // "username" and "psd" for the caller to read.
        Intent returnIntent = getIntent();
        Bundle bundle = new Bundle();
        // The values are read from the fields when the callback arrives, not when submit was
        // pressed.
        bundle.putString("username", etUserName.getText().toString());
        bundle.putString("psd", etPassword.getText().toString());
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);

        finish();
    }
    /**
     * Intentionally empty.
     */
    @Override
    public void onFinish() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void inject() {
        if(mPresenter==null) {
            mPresenter = new LoginPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        ivBack = findViewById(R.id.iv_navigation_bar_left);
        etUserName = findViewById(R.id.ed_userName);
        etPassword = findViewById(R.id.ed_key);
        etConfirmPassword = findViewById(R.id.ed_key1);
        btnSubmit = findViewById(R.id.btn_submit);
        cbAgree=findViewById(R.id.ck_agree);
        llAgreeProtocol=findViewById(R.id.ll_hit_agree_protocol);
        // The activity is the single click listener for four views, and onClick tells them apart
        // by view id.
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        // The agreement hint is visible only while the box is unchecked.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                llAgreeProtocol.setVisibility(View.INVISIBLE);
            }else {
                llAgreeProtocol.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(mActivity);
        changStatusDark(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            // This check must stay first: an unchecked agreement blocks every other validation and
            // only shakes the hint.
            if (!cbAgree.isChecked()){
                ViewAnimator.shake(llAgreeProtocol);
            } else if(TextUtils.isEmpty(etUserName.getText().toString())){
                showToast("请先输入用户名");
            } else if ( etUserName.getText().toString().length() < 6
                    || etUserName.getText().toString().length() > 20) {
                showToast("账号必须大于6位且小于20位");
            } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                showToast("请先输入密码");
            } else if ( etPassword.getText().toString().length() < 6
                    || etPassword.getText().toString().length() > 20) {
                showToast("密码必须大于6位且小于20位");
            } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
                        showToast("请先确认密码");
            } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                showToast("两次密码不一致,请确认后提交");
            } else {
                // Reached only after all checks pass. Success comes back through showOpenId.
                mPresenter.regist(etUserName.getText().toString(), etPassword.getText().toString());
            }
        } else if (v.getId() == R.id.tv_agreement) {
            AppHelper.openUserAgreement(mActivity);
        }else if (v.getId() == R.id.tv_privacy_policy) {
            AppHelper.openPrivacyPolicy(mActivity);
        }
    }
}
