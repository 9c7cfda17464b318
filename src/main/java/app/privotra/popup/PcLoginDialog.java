/*
 * Shows a login dialog where the user enters an order number and a phone number and must tick the
 * agreement box before logging in. The login button validates the fields, then login() requests a
 * token, stores the token and user id, fetches the user details and stores them too, all in one
 * chain. On success it posts a LoginEvent, records an analytics event and closes; on failure it
 * shows the error message and stays open so the user can retry. One loading dialog is created
 * lazily and shown while the request runs.
 */
package app.privotra.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.DataManager;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.KeyboardUtils;

import app.base.manager.EventBus;
import app.privotra.R;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.CompositeDisposable;

public class PcLoginDialog {

    public Context context;

    public AlertDialog dialog;

    /**
     * Mirrors the checkbox; it starts false, so the box must be ticked in this dialog before login
     * goes ahead.
     */
    public boolean agreementChecked = false;

    // 登录方式
    public int loginMode = -1;

    public int defaultLoginMode = -2;

    public EditText orderSnEdit;
    public EditText phoneEdit;

    /**
     * Kept so show() can apply it every time it runs, because show() resets the touch-outside
     * setting; defaults to false.
     */
    public boolean cancelOnTouchOutside = false;

    public CheckBox agreementCheck;

    public QMUITipDialog loadingDialog;

    public PcLoginDialog(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View views = LayoutInflater.from(context).inflate(R.layout.dialog_login_pc, null);

        orderSnEdit = views.findViewById(R.id.ed_order_sn);
        phoneEdit = views.findViewById(R.id.ed_phone);

        // Puts the cursor after any text the layout pre-fills.
        orderSnEdit.setSelection(orderSnEdit.getText().toString().length());
        // Tapping the phone field again moves the cursor to the end of what is already typed.
        phoneEdit.setOnClickListener(v -> {
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            phoneEdit.setFocusable(true);
        });
        agreementCheck = views.findViewById(R.id.cb_agrreement);
        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreementChecked = buttonView.isChecked();
        });
        views.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        views.findViewById(R.id.btn_login).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            String orderSn = orderSnEdit.getText().toString();
            String phone = phoneEdit.getText().toString();

            // Checks run in this order and stop at the first failure, each with its own toast:
            // order number, phone, agreement.
            if (TextUtils.isEmpty(orderSn)) {
                ToastUtil.show("请输入订单号");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            if (!agreementChecked) {
                ToastUtil.show("请阅读并同意用户协议");
                return;
            }

            login(orderSn, phone);
        });

        builder.setView(views);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 透明背景
    }

    /**
     * Builds the tip dialog once and reuses it, so hideLoading dismisses the same instance;
     * hideLoading depends on this having run first, which login() ensures.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(context)
                    .setIconType(1)
                    .setTipWord("正在加载")
                    .create();
        }
        loadingDialog.show();
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    private void login(String orderSn, String phone) {
        showLoading();
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        // The phone is passed first and the order number second. handleResult unwraps the response
        // before flatMap reads the token, the token and user id are saved before pcUserDetail is
        // requested, and the scheduler helper is applied to the whole chain after the flatMap.
        compositeDisposable.add(DataManager.getInstance().pcLogin(phone, orderSn)
                .compose(RxUtils.handleResult())
                .flatMap(loginBean1 -> {
                    SPUserUitl.set("token", loginBean1.getToken());
                    SPUserUitl.set("user_id", loginBean1.getUser_id());
                    return DataManager.getInstance().pcUserDetail();
                }).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        // Hides the loading dialog before storing the details and announcing the
                        // login through LoginEvent; the dialog is closed only on this path, so a
                        // failed login leaves it open.
                        hideLoading();
                        SPUserUitl.setData(userDetailBean);
                        ToastUtil.show("登录成功");
                        EventBus.getInstance().post(new LoginEvent());
                        // um统计
                        ZldMobclickAgent.onEvent(context, "Um_Event_LoginSucceeded",
                                "Um_Key_LoginMode", "订单号登录",
                                "Um_Key_UserID", SimplifyUtil.getUserId());

                        dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        hideLoading();
                        // Shows the exception's own message as reported by the request chain.
                        ToastUtil.show(throwable.getMessage());
                    }
                })
        );
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    public void show() {
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080 px wide screen the dialog is 960 px wide. cancelOnTouchOutside is
        // reapplied here so a value set before the first show still takes effect.
        params.width = ScreenUtils.getScreenWidth() - 120; // 宽度为屏幕宽度减120像素
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setLoginMode(int mode) {
        loginMode = mode;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
