/*
 * Shows the account deregistration screen. The back arrow finishes the activity; the submit button
 * opens a confirmation dialog whose right button removes WeChat and QQ authorization through
 * UMShareAPI and then asks the SettingsPresenter to log out. When the presenter reports back
 * through onCommonListUpdated, the activity starts MainActivity.
 */
package cn.belvotor.friend.recovery.ui.my.activity;

import android.view.View;

import butterknife.OnClick;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.base.BaseActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.settings.SettingsContract;
import app.ui.settings.SettingsPresenter;
import app.ui.dialog.BaseDialog;
import app.util.StatusBarUtil;

import java.util.Map;

public class DelUserActivity extends BaseActivity<SettingsPresenter> implements SettingsContract.View2 {
    // dialog
    private BaseDialog dialog;
    /**
     * Every callback is empty, so the outcome of deleteOauth is ignored and logout does not wait
     * for it.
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

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new SettingsPresenter();
        }
    }

    @Override
    public void onCommonListUpdated() {
        startActivity(MainActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_unsubscribe;
    }

    @Override
    public void initEventAndData() {
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Taps that isFastRepeatClick flags are dropped here, on top of the debouncing done by the
        // click listeners.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.btn_submit:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void showDialog(){
        // The dialog is built lazily and reused; its listener is attached only on first creation,
        // so later calls just show it again.
        if (dialog == null){
            dialog = new BaseDialog(mActivity,"确定注销吗？", "取消", "注销");
            dialog.setRightButtonColor(1);
            dialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
                @Override
                public void onLeftClick() {
                    //点击左边按钮事件
                    dialog.dismiss();
                }
                @Override
                public void onRightClick() {
                    //点击右边按钮事件
                    dialog.dismiss();
                    // Both deleteOauth calls and logout run back to back without waiting for any
                    // result, because authListener does nothing with the callbacks.
                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.QQ, authListener);
                    mPresenter.logout();
                }
            });
        }
        dialog.show();
    }
}
