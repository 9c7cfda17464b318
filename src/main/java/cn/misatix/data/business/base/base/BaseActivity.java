/*
 * Provides a shared base for presenter-driven screens. A subclass fills mPresenter in inject(),
 * which onViewCreated calls before attaching the presenter, building the two reusable loading
 * dialogs and fetching the keyboard service. On resume it looks for a stored pending payment order
 * and asks the server for its status. Status 2 leads to a user-detail refresh that is saved and
 * then announced with a PaySuccessEvent. It also times how long the user stayed away after an
 * experience-VIP click, and reports app use when that gap is long enough.
 */
package cn.misatix.data.business.base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import app.base.manager.EventBus;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.http.HttpHelperImpl;
import cn.misatix.data.http.core.http.HttpManager;
import cn.misatix.data.http.core.http.api.Apis;
import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import app.ui.dialog.ProgressDialog;
import app.util.ToastUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity<T extends BasePresenter> extends AbstractSimpleActivity implements BaseView {
    public InputMethodManager inputMethodManager;
    /**
     * Set by the subclass's inject() and may stay null; onViewCreated then skips attachView and
     * onDestroy skips detachView.
     */
    public T mPresenter;
    /**
     * Cancelable loading dialog, built once in onViewCreated and reused by showLoadingDialog and
     * dismissLoadingDialog.
     */
    public QMUITipDialog loadindDialog;
    /**
     * Rebuilt on each showLoadingCustomMsgDialog call, so dismissLoadingCustomDialog closes only
     * the latest instance.
     */
    public QMUITipDialog loadindCustomMsgDialog;
    /**
     * Same as loadindDialog but built with create(false).
     */
    public QMUITipDialog loadindDialogOfNoCancelable;
    /**
     * Rebuilt with the given message on each showLoadingCustomMsgDialogOfNoCancelable call.
     */
    public QMUITipDialog loadindCustomMsgDialogOfNoCancelable;
    /**
     * Milliseconds timestamp stored through setClickExperienceVipTime; onResume measures the time
     * away from it.
     */
    public long clickExperienceVipTime = 0;
    /**
     * Read once by onResume, which clears it whether or not the 12000 ms threshold was passed.
     */
    public boolean isClickExperienceVip = false;
    public long clickShareFileTime = 0;
    public String shareFilePath = "";
    public static final String TAG = "打印--Activity";
    /**
     * Created on the first showWheelProgressDialog call and reused afterwards.
     */
    public ProgressDialog wheelProgressDialog;
    public io.reactivex.disposables.Disposable disposable;


    @Override
    public void showErrorMsg(final String msg) {
        // Posted to the UI thread so presenters can report errors from background threads.
        runOnUiThread(() -> ToastUtil.show(msg));

    }

    @Override
    public void reload() {

    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(() -> ToastUtil.show(msg));
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNormal() {
    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showCancelCollectSuccess() {

    }


    @Override
    public void showCollectSuccess() {

    }


    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }


    /**
     * 切换日夜间模式并重建页面
     */
    @Override
    public void useNightMode(boolean useDark) {
        if (useDark) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // recreate rebuilds this activity so the new default night mode takes effect at once;
        // setDefaultNightMode applies to the whole app.
        recreate();
    }


    /**
     * 注入绑定
     */
    public abstract void inject();


    @Override
    public void onViewCreated() {
        // inject must run first so that mPresenter exists before attachView is tried.
        this.inject();
        if (this.mPresenter != null)
            this.mPresenter.attachView(this);
        this.initQMUITipDialog();
        this.initQMUITipDialogOfNoCancelable();
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * 显示软键盘
     */
    public void showSoftInput(View editText) {
        // Does nothing until onViewCreated has fetched the input service.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped before super.onDestroy, so it no longer refers to
        // this view.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending-order check runs each time this screen comes back to the foreground.
        payCallbackGetOrderDetail();
        if (isClickExperienceVip) {
            // Example: click at 1,000,000 ms and resume at 1,013,000 gives 13,000 > 12000, so use
            // is reported and try_five_start is set to 2; resuming at 1,010,000 (10,000 ms)
            // reports nothing.
            if (System.currentTimeMillis() - clickExperienceVipTime > 12000) {
                addUserAppNum();
                SPUserUitl.set("try_five_start", 2);
            }
            // Cleared in either case, so only the first resume after the click is measured.
            isClickExperienceVip = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取支付成功回调
     */
    public void payCallbackGetOrderDetail() {
        // Skipped for H5PayConfirmActivity and the welcome screens; the match is on the exact
        // simple class name, so a differently named subclass is not excluded.
        if (getClass().getSimpleName().equals("H5PayConfirmActivity") || isWelcomeAcitivity()) {
            return;
        }
        String payOrderSn = (String) SPUserUitl.get("pay_order_sn", "");
        // No stored order number means no payment is waiting to be checked.
        if (TextUtils.isEmpty(payOrderSn)) {
            return;
        }
        Apis apis = HttpManager.getInstance().provideApi();
        HashMap<String, Object> params = HttpHelperImpl.getCommonParams();
        // The common parameters are sent as one encrypted string, and the order number is passed
        // as its own argument.
        String encrtpyParams = HttpHelperImpl.getEncryptAESStr(params);
        mPresenter.addSubscription(apis.callbackGetOrderDetail(encrtpyParams, payOrderSn).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<CallbackGetOrderDetailBean>(null) {
            @Override
            public void onError(Throwable e) {
                // The stored order number is cleared on error as well as on success, so a later
                // resume does not query the same order again.
                SimplifyUtil.clearPayOrderSn();
            }

            @Override
            public void onNext(CallbackGetOrderDetailBean bean) {
                SimplifyUtil.clearPayOrderSn();
                // Only pay_status 2 goes on to the user refresh; any other status just drops the
                // stored order.
                if (bean.getPay_status() == 2) {
                    getUserDetailOfPaySuccess();
                }
            }
        }));
    }


    /**
     * 获取用户信息(获取到了之后广播--支付成功)
     */
    public void getUserDetailOfPaySuccess() {
        Apis apis = HttpManager.getInstance().provideApi();
        HashMap<String, Object> params = HttpHelperImpl.getCommonParams();
        String encrtpyParams = HttpHelperImpl.getEncryptAESStr(params);
        mPresenter.addSubscription(apis.userDetail(encrtpyParams).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ApiErrorObserver<UserDetailBean>(null) {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserDetailBean bean) {
                // The user data is saved before the event is posted, so listeners that read
                // preferences see the new values.
                SPUserUitl.setData(bean);
                EventBus.getInstance().post(new PaySuccessEvent());
            }
        }));
    }

    /**
     * 增加使用APP的次数
     */
    private void addUserAppNum() {
        Apis apis = HttpManager.getInstance().provideApi();
        HashMap<String, Object> params = HttpHelperImpl.getCommonParams();
        String encrtpyParams = HttpHelperImpl.getEncryptAESStr(params);
        // No handleResult step here, so the raw BaseResponse reaches onNext and its status is
        // checked by hand.
        mPresenter.addSubscription(apis.addUserAppNum(encrtpyParams, "2").compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<BaseResponse<AddUserAppNumBean>>(null) {
            @Override
            public void onNext(BaseResponse<AddUserAppNumBean> bean) {
                // Status 1 with data saves it, shows the message and posts UpdataUserInfoEvent;
                // status 1 without data does nothing; any other status only shows the server
                // message.
                if (bean.getStatus() == 1 && bean.getData() != null) {
                    SPUserUitl.setData(bean.getData());
                    ToastUtil.show(bean.getMsg(), 1);
                    EventBus.getInstance().post(new UpdataUserInfoEvent());
                } else if (bean.getStatus() != 1) {
                    ToastUtil.show(bean.getMsg());
                }
            }
        }));
    }

    private void initQMUITipDialog() {
        loadindDialog = new QMUITipDialog.Builder(this).setIconType(1).setTipWord("正在加载").create();
    }


    private void initQMUITipDialogOfNoCancelable() {
        loadindDialogOfNoCancelable = new QMUITipDialog.Builder(this).setIconType(1).setTipWord("正在加载").create(false);
    }

    private void initQMUITipCustomMsgDialogOfNoCancelable(String msg) {
        loadindCustomMsgDialogOfNoCancelable = new QMUITipDialog.Builder(this).setIconType(1).setTipWord(msg).create(false);
    }

    @Override
    public void dismissLoadingDialog() {
        // Dialogs are left alone while the activity is finishing; a null dialog means
        // onViewCreated has not run yet.
        if (!this.isFinishing()) {
            if (loadindDialog != null)
                loadindDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (!this.isFinishing()) {
            if (loadindDialog != null) loadindDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (!this.isFinishing()) {
            if (loadindDialogOfNoCancelable != null)
                loadindDialogOfNoCancelable.dismiss();
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (!this.isFinishing()) {
            if (loadindDialogOfNoCancelable != null) loadindDialogOfNoCancelable.show();
        }
    }


    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        // A new dialog is built with the given message on every call.
        loadindCustomMsgDialog = new QMUITipDialog.Builder(this).setIconType(1).setTipWord(msg).create();
        loadindCustomMsgDialog.show();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (!this.isFinishing()) {
            if (loadindCustomMsgDialog != null)
                loadindCustomMsgDialog.dismiss();
        }
    }

    public boolean isClickExperienceVip() {
        return isClickExperienceVip;
    }

    public void setClickExperienceVip(boolean clickExperienceVip) {
        isClickExperienceVip = clickExperienceVip;
    }

    public long getClickExperienceVipTime() {
        return clickExperienceVipTime;
    }

    public void setClickExperienceVipTime(long clickExperienceVipTime) {
        this.clickExperienceVipTime = clickExperienceVipTime;
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {
        initQMUITipCustomMsgDialogOfNoCancelable(msg);
        loadindCustomMsgDialogOfNoCancelable.show();
    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {
        if (!this.isFinishing()) {
            if (loadindCustomMsgDialogOfNoCancelable != null)
                loadindCustomMsgDialogOfNoCancelable.dismiss();
        }
    }


    @Override
    public void showWheelProgressDialog(final int percent, String msg) {
        if (isFinishing()) {
            return;
        }
        // The first call builds a non-cancelable dialog; later calls reuse it, show it again only
        // if it is hidden, otherwise just replace the message, and then update the percent.
        if (wheelProgressDialog == null) {
            wheelProgressDialog = new ProgressDialog(this);
            wheelProgressDialog.setCancelable(false);
            wheelProgressDialog.withMessage(msg).show();
            wheelProgressDialog.updateProgress(percent);
        } else {
            if (!wheelProgressDialog.isShowing()) {
                wheelProgressDialog.withMessage(msg).show();
            } else {
                wheelProgressDialog.withMessage(msg);
            }
            wheelProgressDialog.updateProgress(percent);
        }
    }


    @Override
    public void closeWheelProgressDialog() {
        if (!isFinishing()) {
            if (wheelProgressDialog != null) {
                wheelProgressDialog.dismiss();
            }
        }
    }


    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle simply starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //记录处理上次点击的时间
    public long mLastClickTime = 0;
    public static final int MIN_DELAY_TIME = 300;  //两次点击按钮之间的点击间隔不能少于300毫秒

    /**
     * Example: with the last accepted click at 5,000 ms, a click at 5,200 (200 < 300) is rejected
     * and leaves mLastClickTime as it was, while a click at 5,400 is accepted and becomes the new
     * reference point.
     */
    public boolean isFastRepeatClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        if (elapsedTime < MIN_DELAY_TIME) {
            return true;
        }
        mLastClickTime = currentClickTime;
        return false;
    }


    /**
     * Same check with a gap chosen by the caller; both overloads share mLastClickTime, so a click
     * accepted by one counts against the other.
     */
    public boolean isFastRepeatClick(int delayTime) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        if (elapsedTime < delayTime) {
            return true;
        }
        mLastClickTime = currentClickTime;
        return false;
    }

    /***
     * 判断是否是欢迎页
     */
    private boolean isWelcomeAcitivity() {
        // Exact simple-name comparison against the five welcome screen classes.
        return (getClass().getSimpleName().equals("WelActivity") || getClass().getSimpleName().equals("WelMshdActivity") || getClass().getSimpleName().equals("WelYzmdActivity") || getClass().getSimpleName().equals("WelZxhdActivity") || getClass().getSimpleName().equals("ZxhWelActivity"));
    }


    /**
     * 改变状态栏字体的颜色
     *
     * @param dark 字体颜色是否要:true:深色,false:浅色
     */
    public void changStatusDark(boolean dark) {
        // Both branches keep SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; dark text adds
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and below API 23 neither branch changes anything.
        if (!dark) {
            /******************设置状态为浅色*****************/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            /******************设置状态栏为深色*****************/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the superclass setup each time a screen built on this base is created.
        SimplifyUtil.addAdJumpPageNums();
    }
}
