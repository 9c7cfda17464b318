/*
 * Settings screen that shows or hides its account, appeal, refund and personalised-ad rows from
 * login state and stored or remote switches. It then routes taps on those rows to sub-screens,
 * dialogs or the logout presenter. The generated binding injects the views before initEventAndData
 * and initToolbar read them, and inject supplies the LogoutPresenterImpl that the clear and logout
 * actions call. Logging out goes through a confirmation dialog that first asks for the Weixin and
 * QQ authorisations to be deleted, and the presenter's navigateToLogin callback then closes this
 * screen. Revoking privacy consent clears a stored flag and finishes every activity in the stack.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.misatix.app.general.module.mvp.deviceinfo.DeviceInfoActivity;
import cn.misatix.app.general.module.mvp.permissionset.PermissionSettingActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.CommonWebviewActivity;

import app.base.manager.ActivityStack;
import app.base.manager.EventBus;
import app.logout.LogoutContract;
import app.logout.LogoutPresenterImpl;
import app.ui.dialog.BaseDialog;
import app.util.AppHelper;
import app.util.StatusBarUtil;

import java.util.Map;

/**
 * desc: APP设置
 */
public class AppSetActivity extends BaseActivity<LogoutPresenterImpl> implements LogoutContract.LogoutView {
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.ll_item_unsubscribe)
    public LinearLayout llItemUnsubscribe;
    @BindView(R.id.btn_logout)
    public Button btnLogout;
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.line_refound)
    public View lineRefound;
    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;
    @BindView(R.id.ll_item_personal)
    public LinearLayout llItemPersinal;
    @BindView(R.id.sw_personal)
    public Switch swPersonal;
    @BindView(R.id.line_personal)
    public View linePersonal;
    /**
     * Both dialogs are built on first use and then reused, so each gets its button listener only
     * once.
     */
    public BaseDialog logoutDialog;
    public BaseDialog revokeDialog;

    @Override
    public void initEventAndData() {
        // Logout and account deletion apply only to a signed-in user, so both rows are hidden
        // whenever checkLogin is false.
        if (SimplifyUtil.checkLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
            llItemUnsubscribe.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
            llItemUnsubscribe.setVisibility(View.GONE);
        }

        tvItemAppeal.setText(SimplifyUtil.getAppealTitle());
        tvItemRefound.setText(SimplifyUtil.getRefoundTitle());
        // When checkMode is true the appeal and refund rows are forced hidden; otherwise each row
        // and its divider follow the same show flag, so a row and its line always share
        // visibility.
        if(!SimplifyUtil.checkMode()){
            llItemAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            llItemRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
            lineAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            lineRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
        }else {
            llItemAppeal.setVisibility(View.GONE);
            llItemRefound.setVisibility(View.GONE);
            lineAppeal.setVisibility(View.GONE);
            lineRefound.setVisibility(View.GONE);
        }

        initPersonalAdSwitch();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getWindow(),
                R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("App设置");
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set, so a repeated call keeps the existing
        // instance.
        if (mPresenter == null) {
            mPresenter = new LogoutPresenterImpl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_set;
    }

    @OnClick({R.id.ll_item_unsubscribe, R.id.btn_logout, R.id.iv_navigation_bar_left,
            R.id.ll_item_clear, R.id.ll_item_permission, R.id.ll_recall, R.id.ll_item_appeal,
            R.id.ll_item_refound, R.id.ll_item_personal,
            R.id.ll_item_device_info
    })
    public void onViewClicked(View view) {
        // Drops taps that isFastRepeatClick treats as too close to the previous one, in addition
        // to the binding's own debouncing.
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.ll_item_unsubscribe:
                startActivity(DelUserActivity.class);
                break;
            case R.id.btn_logout:

                showLogoutDialog();
                break;
            case R.id.ll_item_clear:
                // Clearing is left entirely to the presenter; this screen stays open.
                mPresenter.clear();
                break;
            case R.id.ll_item_appeal:
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(AppHelper.getAppealUrl(),
                                SimplifyUtil.getAppealTitle()));
                break;
            case R.id.ll_item_refound:
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(AppHelper.buildRefundUrl(),
                                SimplifyUtil.getRefoundTitle()));
                break;
            case R.id.ll_item_permission:
                // The three arrays are parallel. Index 0 pairs the read-storage permission with
                // its title and explanation, and index 1 does the same for the write permission,
                // so they must keep equal length and order.
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                String[] titles = new String[]{"读取存储卡权限", "写入存储卡权限"};
                String[] msgs = new String[]{"当您需要扫描文件，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。",
                        "当您导出图片 视频 音频 文档的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。"};
                startActivity(PermissionSettingActivity.class, PermissionSettingActivity.createArguments(permissions,
                        titles, msgs));
                break;
            case R.id.ll_recall:
                showRevokeDialog();
                break;
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_item_device_info:
                startActivity(DeviceInfoActivity.class);
                break;
        }
    }

    @Override
    public void navigateToLogin() {
        // Presenter callback after logout; this screen only closes itself.
        finish();
    }

    private void initPersonalAdSwitch() {

        int adValue = (int) SPCommonUtil.get( "personal_ad_status",1);
        // The switch defaults to on when nothing is stored under personal_ad_on.
        boolean isAdOn = (boolean) SPCommonUtil.get("personal_ad_on", true);
        // The personalised-ad row and its divider are hidden whatever the stored values are.
        llItemPersinal.setVisibility(View.GONE);
        linePersonal.setVisibility(View.GONE);


        // The checked state is restored before the listener is attached, so restoring it neither
        // writes the preference back nor posts an event.
        swPersonal.setChecked(isAdOn);
        swPersonal.setOnCheckedChangeListener((compoundButton, b) -> {
            // Each toggle stores the new state first and then posts
            // PersonalityRecommendAdUpdataEvent, so subscribers reading the preference see the new
            // value.
            SPCommonUtil.set("personal_ad_on", b);
            EventBus.getInstance().post(new PersonalityRecommendAdUpdataEvent());
        });
    }

    private void showRevokeDialog() {
        if (revokeDialog == null) {
            revokeDialog = new BaseDialog(this, "撤回同意将退出本应用，我们无法再继续为您提供服务", "撤回并退出", "继续使用");
            revokeDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
                @Override
                public void onLeftClick() {
                    // The left button is the revoke-and-exit choice. The consent flag is set to
                    // false before all activities are finished, so the stored consent already
                    // reads false when the app closes.
                    revokeDialog.dismiss();
                    SPCommonUtil.set("is_agree_privacy", false);
                    ActivityStack.getInstance().finishAllActivities();
                }

                @Override
                public void onRightClick() {
                    revokeDialog.dismiss();
                }
            });
        }
        revokeDialog.show();
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            // Here the left button cancels and the right one confirms, the reverse of the revoke
            // dialog's button roles.
            logoutDialog = new BaseDialog(mActivity, "确定退出登录吗？", "取消", "确定");
            logoutDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
                @Override
                public void onLeftClick() {
                    logoutDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    logoutDialog.dismiss();
                    // 删除微信授权信息
                    UMShareAPI.get(mActivity).deleteOauth(mActivity,
                            SHARE_MEDIA.WEIXIN, authListener);
                    // Both platforms' authorisations are asked to be deleted, but logout is then
                    // called at once without waiting for authListener.
                    UMShareAPI.get(mActivity).deleteOauth(mActivity,
                            SHARE_MEDIA.QQ, authListener);
                    mPresenter.logout();
                }
            });
        }
        logoutDialog.show();
    }

    /**
     * Receives the deleteOauth results; every callback is empty, so success, error and cancel are
     * all treated alike.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };
}
