package app.main.business.core.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import b.b.h0;
import b.b.i0;

import app.ui.dialog.ProgressDialog;
import app.util.ToastUtil;
import app.mvp.android.lib.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import e.u.a.q.g.l_2;

/**
 * BaseFragment
 */
public abstract class BaseFragment<T extends BasePresenter> extends app.mvp.android.lib.base.fragment.BaseFragment implements BaseView {
    public String logTag = "打印--" + BaseFragment.class.getSimpleName();
    public T presenter;
    public l_2 loadingDialog;
    public l_2 loadingCustomDialog;
    public ProgressDialog wheelProgressDialog;
    public l_2 loadingNoCancelDialog;
    public long lastClickTime = 0;
    public static final int DOUBLE_CLICK_INTERVAL = 300;

    public abstract void initViews();

    private void initLoadingDialog() {
        loadingDialog = new l_2.a_2(Q())
                .a(1)
                .a("正在加载")
                .a();
    }

    private void initLoadingNoCancelDialog() {
        loadingNoCancelDialog = new l_2.a_2(Q())
                .a(1)
                .a("正在加载")
                .a(false);
    }

    @Override
    public void R0() {
        // The presenter is detached before super.R0 runs, so its subscriptions are disposed while
        // the fragment is still intact.
        if (presenter != null) {
            presenter.detachView();
        }
        super.R0();
    }

    @Override
    public void S0() {
        super.S0();
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void a(@h0 Context context) {
        String attachMsg = "onAttach" + this;
        super.a(context);
    }

    @Override
    public void closeWheelProgressDialog() {
        // Each dialog and toast method does nothing unless B0() holds.
        if (B0()) {
            if (wheelProgressDialog != null) {
                wheelProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (B0()) {
            if (loadingCustomDialog != null) {
                loadingCustomDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {

    }

    @Override
    public void dismissLoadingDialog() {
        if (B0()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (B0()) {
            if (loadingNoCancelDialog != null) {
                loadingNoCancelDialog.dismiss();
            }
        }
    }

    @Override
    public FragmentActivity getViewContext() {
        return Q();
    }

    /**
     * A click within timeInt ms of the last accepted click counts as a repeat. A repeat does not
     * move lastClickTime, so the window is always measured from the last accepted click. This
     * shares lastClickTime with isFastClick.
     */
    public boolean isRepeatClick(int timeInt) {
        long nowTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - lastClickTime;
        if (costTime < timeInt) {
            return true;
        } else {
            lastClickTime = nowTime;
            return false;
        }
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void reload() {

    }

    @Override
    public void showCancelCollectSuccess() {

    }

    @Override
    public void showCollectSuccess() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showErrorMsg(String msg) {
        if (B0()) {
            // The toast is posted to the UI thread, so this may be called from a background
            // thread.
            Q().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (B0()) {
            loadingCustomDialog = new l_2.a_2(Q())
                    .a(1)
                    .a(msg)
                    .a();
            loadingCustomDialog.show();
        }
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {

    }

    @Override
    public void showLoadingDialog() {
        if (B0()) {
            if (null != loadingDialog) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (B0()) {
            if (null != loadingNoCancelDialog) {
                loadingNoCancelDialog.show();
            }
        }
    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showNormal() {

    }

    @Override
    public void showToast(String msg) {
        if (B0()) {
            Q().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (B0()) {
            // The first call creates a non-cancelable dialog. Later calls reuse it, and only show
            // it again when it is hidden.
            if (wheelProgressDialog == null) {
                wheelProgressDialog = new ProgressDialog(Q());
                wheelProgressDialog.setCancelable(false);
                wheelProgressDialog.withMessage(msg).show();
                wheelProgressDialog.updateProgress(progress);
            } else {
                if (!wheelProgressDialog.isShowing()) {
                    wheelProgressDialog.withMessage(msg).show();
                } else {
                    wheelProgressDialog.withMessage(msg);
                }
                wheelProgressDialog.updateProgress(progress);
            }
        }
    }

    @Override
    public void useNightMode(boolean isNight) {

    }

    /**
     * This is the same check as isRepeatClick with a fixed 300 ms window.
     */
    public boolean isFastClick() {

        long nowTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - lastClickTime;

        if (costTime < DOUBLE_CLICK_INTERVAL) {

            return true;

        } else {

            lastClickTime = nowTime;

            return false;

        }

    }

    /**
     * Views are built before the presenter attaches, and the loading dialogs are created last.
     * showLoadingDialog calls made before this point find a null dialog and do nothing.
     */
    @Override
    public void a(View view, @i0 Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        initViews();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initLoadingDialog();
        initLoadingNoCancelDialog();
        // Every created fragment view adds one to the shared page counter.
        SimplifyUtil.addAdJumpPageNums();
        String adJumpPageNum = "跳转页面Fragment个数: " + SimplifyUtil.getAdJumpPageNums();
    }

    public void openActivity(Class<?> activity) {
        Intent intent = new Intent(Q(), activity);
        a(intent);
    }

    public void openActivityWithBundle(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(Q(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        a(intent);
    }

}
