/*
 * Launch screen that gates the app on stored privacy consent and then hands off to MainActivity.
 * Without consent it shows the privacy dialog and requests nothing. With consent, or once the user
 * agrees, initAppFlow asks the presenter for the ad config, common list, scan file path and
 * business config. loadCommonList then takes one of two routes: the presenter's delayed open,
 * which ends in showMainAfterDelay, or enterMainIfReady, which waits until both a ready signal and
 * a resume have occurred.
 */
package cn.belvotor.friend.recovery.ui.other;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.belvotor.friend.recovery.R;
import cn.belvotor.friend.recovery.app.App;
import cn.belvotor.friend.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import app.ui.home.MainContract;
import app.ui.home.MainPresenter;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.PrivacyDialog;
import app.recover.scan.ScanFreeNumUtil;
import app.recover.scan.ScanPathUtil;

import java.util.List;

public class WelActivity
        extends BaseActivity<MainPresenter>
        implements MainContract.View2 {
    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.tv_name)
    public TextView tvName;
    public PrivacyDialog privacyDialog;
    /**
     * Works as a two-step gate, not a plain lifecycle flag. onPause clears it, while onResume,
     * enterMainIfReady and onInitApp set it. Whichever of a resume or a ready signal arrives
     * second finds it true and moves to MainActivity.
     */
    public boolean resumed = false;
    public BaseDialog exitDialog;

    @Override
    public void initEventAndData() {
        // A missing value counts as not agreed, so a launch with no stored consent shows the
        // dialog before any presenter request.
        boolean agreePrivacy = (boolean) SPCommonUtil.get("is_agree_privacy",false);
        if(!agreePrivacy){
            showPrivacyDialog();
            return;
        }
        initAppFlow();
    }

    private void initAppFlow(){
        mPresenter.loadAdConfig();
        mPresenter.getCommonList();
        mPresenter.loadScanFilePath();
        mPresenter.loadBusinessConfig();
    }
    @Override
    public void initToolbar() {
        tvName.setText(mActivity.getString(R.string.app_name));
        ivLogo.setImageResource(R.mipmap.icon);
    }

    private void tryEnterMain() {
        enterMainIfReady();
    }

    /**  用户退出弹框*/
    private void showExitDialog() {
        // The left button finishes this activity, and the right one reopens the privacy dialog.
        // Like that dialog, this one is built once and ignores back and outside touches.
        if (null == exitDialog) {
            exitDialog = new BaseDialog(mActivity,"您需要同意隐私协议后才能继续使用我们提供的服务",
                    "退出应用","查看协议");
            exitDialog.setRightButtonColor(2);
            exitDialog.setCancelOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        exitDialog.setOnDialogClickListener(new BaseDialog.BaseDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }
        });
        exitDialog.show();
    }
    //弹窗提示用户是否同意隐私协议
    private void showPrivacyDialog() {
        // Agreement stores consent, initialises the SDKs through App and runs initAppFlow in this
        // activity. Refusal stores false and finishes only this activity. Look-only opens
        // OnlyLookActivity and leaves this dialog showing.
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
                finish();
            }

            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", true);
                App.getInstance().initSdks();
                initAppFlow();
            }

            @Override
            public void onLookOnly() {
                startActivity(OnlyLookActivity.class);
            }
        });
        privacyDialog.show();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
    }

    /**
     * If resumed is already true, the call stores 0 under is_first_install_app, starts
     * MainActivity and finishes. If resumed is false (paused, or before the first onResume), the
     * call only sets it to true, and the next onResume completes the hand-off.
     */
    private void enterMainIfReady(){
        if (resumed){
            if (isFinishing()){
                return;
            }
            SPCommonUtil.set("is_first_install_app", 0);
            startActivity(MainActivity.class);
            finish();
            return;
        }
        resumed = true;
    }

    @Override
    public void onInitApp() {
        // Setting the gate before loading lets a later ready signal enter main without waiting for
        // another resume.
        resumed = true;
        App.getInstance().initSdks();
        initAppFlow();
    }

    @Override
    public void showConfigError() {
        mPresenter.delayOpen();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Consumes back and home key events so this screen does not close on back; other keys get
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) ?true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed can be true here only if something set it after the last onPause, such as a
        // ready signal that arrived in the background; that deferred hand-off runs now.
        if (resumed){
            enterMainIfReady();
        }
        resumed = true;
    }

    @Override
    public void loadCommonList() {
        // Check mode, or a logged-in user with ads closed, takes the presenter's delayed open.
        // Otherwise a first install waits 700 ms before tryEnterMain, and later launches try
        // immediately.
        if(SimplifyUtil.checkMode()){
            // 审核模式进主页面
            mPresenter.delayOpen();
            return;
        }
        if(SimplifyUtil.checkLogin()){
            if(SimplifyUtil.isCloseAd()){
                mPresenter.delayOpen();
                return;
            }
        }

        if(SimplifyUtil.isFirstInstallApp()){
            new Handler().postDelayed(()->tryEnterMain(),700);
        }else{
            tryEnterMain();
        }
    }

    @Override
    public void showMainAfterDelay() {
        // Avoids a second start of MainActivity once another path has already finished this
        // activity.
        if (isFinishing()){
            return;
        }
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showAdConfig(List<GetAdTimePeriodConfigBean> list) {

    }

    @Override
    public void showScanFilePath(ScanFilePathBean scanFilePath) {
        ScanPathUtil.save(scanFilePath);
    }

    @Override
    public void showScanFreeNum(ScanFreeUseNumBean data) {
        ScanFreeNumUtil.save(data);
    }

    @Override
    public void showPermission(boolean isPermission) {

    }

    @Override
    public void showAd() {

    }

    @Override
    public void showAdError() {
        // An ad failure counts as a ready signal for the same gate.
        enterMainIfReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

}
