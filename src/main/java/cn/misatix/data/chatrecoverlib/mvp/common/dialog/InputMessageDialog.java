/*
 * A bottom-anchored popup that collects a phone number, plus optional wx, qq and free-text fields,
 * and hands all four strings to an OnSubmitListener. The constructor inflates the layout and wires
 * every click handler once. Callers then set the listener, and optionally the submit label, before
 * showing it. Submitting requires a logged-in user and a phone number that passes an exact
 * mobile-number regex. The popup dismisses itself before calling the listener.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.ToastUtil;
import app.scheme.nav.SchemeNavigator;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.RegexUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class InputMessageDialog extends BasePopupWindow {
    public BaseActivity activity;
    public View contentView;
    public EditText phoneEdit,wxEdit,qqEdit,contentEdit;
    public TextView submitBtn;
    public OnSubmitListener submitListener;
    public int mode;

    /**
     * Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom edge, and adjusting for the
     * input method lets it move with the soft keyboard; initView runs last so the views exist
     * before any setter is called.
     */
    public InputMessageDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setPopupGravity(80);
        setAdjustInputMethod(true);
        initView();
    }

    /**
     * Inflates the layout and caches the EditTexts and the submit button in fields. setSubmitText
     * and both click handlers read these fields, so they are non-null from construction on.
     */
    private void initView() {
            //创建View
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_input_msg, null);
        new AlertDialog.Builder(activity);

            contentView.findViewById(R.id.ic_close).setOnClickListener(v -> {
                dismiss();
            });
            phoneEdit = contentView.findViewById(R.id.et_phone);
            wxEdit = contentView.findViewById(R.id.et_wx);
            qqEdit = contentView.findViewById(R.id.et_qq);
            contentEdit = contentView.findViewById(R.id.ed_content);
            submitBtn = contentView.findViewById(R.id.tv_btn_submit);
        // Checks run in order: login, then empty phone, then regex. A logged-out user is sent to
        // the login screen and never sees a phone prompt.
        contentView.findViewById(R.id.ll_container_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SimplifyUtil.checkLogin()){
                        SchemeNavigator.openLogin(activity);
                        return;
                    }
                    // The empty check comes before the regex, so a blank field gets its own prompt
                    // rather than the "wrong number" one.
                    if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        ToastUtil.show("请输入手机号");
                        int[] location = new int[2];
                        phoneEdit.getLocationOnScreen(location);

                        return;
                    }
                    if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                        ToastUtil.show("请输入正确的手机号码");
                        return;
                    }

                    // With no listener set, a valid tap does nothing and the popup stays open.
                    // Note that wx is read third even though it sits before qq on screen, matching
                    // the interface order.
                    if (submitListener != null) {
                        InputMessageDialog.this.dismiss();
                        submitListener.onSubmit(phoneEdit.getText().toString(),
                                qqEdit.getText().toString(),
                                wxEdit.getText().toString(),
                                contentEdit.getText().toString());
                    }

                }
            });
            // Applies the same phone validation as submit but not the login check; a valid number
            // is copied into the wx field.
            contentView.findViewById(R.id.tv_copy_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        ToastUtil.show("请输入手机号");
                        int[] location = new int[2];
                        phoneEdit.getLocationOnScreen(location);

                        return;
                    }
                    if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                        ToastUtil.show("请输入正确的手机号码");
                        return;
                    }
                    wxEdit.setText(phoneEdit.getText().toString());

                }
            });

        // Attached only after all listeners are set, so the shown view is fully wired.
        setContentView(contentView);
    }


    /**
     * Changes only the label text; the click handler is on the pay container, not on this view.
     */
    public void setSubmitText(String submitText) {
        submitBtn.setText(submitText);
    }

    public void setOnSubmitListener(OnSubmitListener submitListener){
        this.submitListener = submitListener;
    }

    /**
     * Argument order is phone, qq, wx, desc, so implementers must not assume screen order.
     */
    public interface OnSubmitListener{
        void onSubmit(String phone, String qq, String wx, String desc);
    }

    /**
     * Slides the popup up from below the screen when shown.
     */
    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toShow();
    }
}
