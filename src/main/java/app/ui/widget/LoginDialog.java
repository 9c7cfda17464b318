/*
 * Builds an AlertDialog with username and password fields, an agreement checkbox, agreement and
 * privacy links, a close icon and a login button, all wired in the constructor. Actions are
 * reported through LoginDialogListener. The login button hides the keyboard, then checks
 * agreement, username and password in that order; the first failure shows a toast, and onLogin is
 * called only when all three pass. show() applies width and outside-touch each time it opens.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import app.data.business.base.common.R;
import app.util.ToastUtil;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;

public class LoginDialog {
    public Context context;
    public EditText userNameInput;
    public EditText passwordInput;
    public CheckBox agreementCheckBox;
    public AlertDialog dialog;
    /**
     * -1 and -2 equal MATCH_PARENT and WRAP_CONTENT; show() copies width into the window
     * attributes.
     */
    public int width = -1;
    public int height = -2;
    public boolean canceledOnTouchOutside = false;

    public LoginDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_login_checkmodel, null);
        userNameInput = rootView.findViewById(R.id.ed_userName);
        passwordInput = rootView.findViewById(R.id.ed_pwd);
        // Places the cursor after any text already in the username field.
        userNameInput.setSelection(userNameInput.getText().toString().length());
        // Tapping the password field moves the caret to the end of its text.
        passwordInput.setOnClickListener(v -> {passwordInput.setSelection(passwordInput.getText().toString().length());
            passwordInput.setFocusable(true);});
        agreementCheckBox = rootView.findViewById(R.id.cb_agrreement);
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Mirrors the checkbox into agreed, which the login button reads at click time; agreed
            // starts false.
            agreed = buttonView.isChecked();
        });
        // The dialog closes before onCloseClick runs.
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onCloseClick();
        });
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            if (listener != null)
                listener.onAgreementClick();
        });
        rootView.findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> {
            if (listener != null)
                listener.onPrivacyPolicyClick();
        });
        rootView.findViewById(R.id.btn_login).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            // With no listener set, tapping login only hides the keyboard and shows no toast.
            if (listener != null) {
                String userName = userNameInput.getText().toString();
                String pwd = passwordInput.getText().toString();
                // Example: box checked, username entered, password empty gives the password toast
                // and no onLogin. Text is not trimmed, so a name of only spaces passes the isEmpty
                // check.
                if (!agreed) {
                    ToastUtil.show("请先阅读并同意用户协议和隐私政策");
                } else if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show("请输入用户名");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入密码");
                } else {
                    listener.onLogin(userName, pwd);
                }
            }
        });
        builder.setView(rootView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Applied directly and not stored, so show() does not reapply it.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    /**
     * Takes effect the next time show() runs.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean agreed = false;

    public interface LoginDialogListener {
        void onLogin(String userName, String pwd);

        void onAgreementClick();

        void onPrivacyPolicyClick();

        void onCloseClick();
    }

    public LoginDialogListener listener;

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Set after dialog.show(), on the window attributes the shown dialog is using.
        params.width = width;
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }
}
