/*
 * Requests the common list behind a loading dialog, then hides the chat recovery section when
 * SimplifyUtil.checkMode is true. Short taps anywhere open the privacy dialog. dispatchTouchEvent
 * consumes each up event before child views get it, so that check, rather than view click
 * handling, decides when the dialog opens. The MainContract.View2 callbacks other than
 * loadCommonList do nothing here.
 */
package cn.belvotor.friend.recovery.ui.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.belvotor.friend.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.youth.banner.Banner;

import app.base.manager.ActivityStack;
import app.base.manager.EventBus;
import app.ui.home.MainContract;
import app.ui.home.MainPresenter;
import app.ui.dialog.PrivacyDialog;
import app.util.ChannelUtils;
import app.util.StatusBarUtil;

import java.util.List;

public class OnlyLookActivity extends BaseActivity<MainPresenter> implements MainContract.View2, View.OnClickListener {
    public LinearLayout chatRecoveryLayout;
    public LinearLayout coverLayout;
    public PrivacyDialog privacyDialog;
    public LinearLayout containerLayout;
    public Banner banner;
    /**
     * Y position, in pixels, of the last ACTION_DOWN; it is compared with the up position to tell
     * a tap from a vertical drag.
     */
    public float touchDownY = 0;

    @Override
    public void showAdConfig(List<GetAdTimePeriodConfigBean> list) {

    }

    @Override
    public void showScanFilePath(ScanFilePathBean scanFilePath) {

    }

    @Override
    public void showScanFreeNum(ScanFreeUseNumBean data) {

    }

    @Override
    public void showPermission(boolean isPermission) {

    }

    @Override
    public void showAd() {

    }

    @Override
    public void showAdError() {

    }

    @Override
    public void showConfigError() {

    }

    @Override
    public void showMainAfterDelay() {

    }

    @Override
    public void onInitApp() {

    }

    /**
     * The loading dialog is dismissed in loadCommonList, which is also the only place where the
     * chat recovery section's visibility is set.
     */
    @Override
    public void initEventAndData() {
        showLoadingDialog();
        mPresenter.getCommonList();
    }

    private void initViews() {
        containerLayout = findViewById(R.id.ll_container);
        coverLayout = findViewById(R.id.ll_cover);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        HttpDataChannelUtil.setChannel(ChannelUtils.getChannelName(mActivity));
        initViews();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
    }

    @Override
    public void loadCommonList() {
        dismissLoadingDialog();
        initChatRecovery();
    }

    private void initChatRecovery() {
        SimplifyUtil.getPageStatus();
        String message = "SimplifyUtil.checkMode():" + SimplifyUtil.checkMode();
        chatRecoveryLayout = findViewById(R.id.ll_chat_recovery1);
        if(SimplifyUtil.checkMode()){
            chatRecoveryLayout.setVisibility(View.GONE);
        }else{
            chatRecoveryLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }

    @Override
    public void onClick(View v) {
        showPrivacyDialog();
    }

    //弹窗提示用户是否同意隐私协议
    private void showPrivacyDialog() {
        // The dialog is built once and cannot be cancelled by back or by an outside touch, so only
        // its buttons close it. Its listener is replaced on every call.
        if (null == privacyDialog) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.Listener() {
            @Override
            public void onDisagree() {
                // 不同意
                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", false);
                // Refusal finishes every activity tracked by ActivityStack, not just this one.
                ActivityStack.getInstance().finishAllActivities();
            }

            @Override
            public void onAgree() {
                // Agreement shows the cover layout, stores true under the key WelActivity checks
                // at launch, and posts InitAppEvent on the app's event bus.
                coverLayout.setVisibility(View.VISIBLE);
                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", true);
                EventBus.getInstance().post(new InitAppEvent());

            }

            @Override
            public void onLookOnly() {
                // Look-only just closes the dialog and stays on this screen.
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();

    }

    /**
     * An up event within 50 pixels vertically of the last down counts as a tap. Only vertical
     * travel is measured, so a sideways swipe also counts. For example, down at 300 and up at 340
     * gives 40 and opens the dialog, while up at 360 gives 60 and does not. Every up event returns
     * true without calling super, so children never receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String message = "ev.getAction():" + ev.getAction();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float y_move = ev.getY();
            float distance = Math.abs(y_move - touchDownY);
            if (distance < 50) {
                showPrivacyDialog();
            }

            return true;
        }


        return super.dispatchTouchEvent(ev);
    }
}
