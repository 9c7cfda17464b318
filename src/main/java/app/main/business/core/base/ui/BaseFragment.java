/*
 * Base fragment for MVP screens that owns a presenter, the loading and progress dialogs, and
 * click-throttling state. onViewCreated runs the subclass's initViews, then attaches the
 * presenter, builds the two tip dialogs and calls a SimplifyUtil counter. onDestroyView detaches
 * the presenter and onDetach drops it. The BaseView callbacks show or dismiss those dialogs, post
 * toasts on the UI thread, or do nothing. The non-empty dialog and toast methods are skipped while
 * the fragment is not added to an activity.
 */
package app.main.business.core.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.dialog.ProgressDialog;
import app.util.ToastUtil;
import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * BaseFragment
 */
public abstract class BaseFragment<T extends BasePresenter> extends app.mvp.android.lib.base.fragment.BaseFragment implements BaseView {
    public String logTag = "打印--" + BaseFragment.class.getSimpleName();
    /**
     * Not assigned in this class; every use checks for null, so a fragment without a presenter
     * still runs.
     */
    public T presenter;
    public QMUITipDialog loadingDialog;
    public QMUITipDialog loadingCustomDialog;
    public ProgressDialog wheelProgressDialog;
    public QMUITipDialog loadingNoCancelDialog;
    /**
     * Time in ms of the last click accepted by isRepeatClick or isFastClick; both read and write
     * it, so they throttle each other. Starting at 0 lets the first check pass.
     */
    public long lastClickTime = 0;
    public static final int DOUBLE_CLICK_INTERVAL = 300;

    public abstract void initViews();

    private void initLoadingDialog() {
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord("正在加载")
                .create();
    }

    /**
     * Same as loadingDialog except built with create(false); showLoadingDialogOfNoCancelable shows
     * it.
     */
    private void initLoadingNoCancelDialog() {
        loadingNoCancelDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord("正在加载")
                .create(false);
    }

    @Override
    public void onDestroyView() {
        // Detaching before super clears the presenter's view references and disposes its
        // subscriptions while the view still exists.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is dropped only here, so a view recreated while still attached reuses it
        // and reattaches in onViewCreated.
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        String attachMsg = "onAttach" + this;
        super.onAttach(context);
    }

    @Override
    public void closeWheelProgressDialog() {
        if (isAdded()) {
            if (wheelProgressDialog != null) {
                wheelProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (isAdded()) {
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
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (isAdded()) {
            if (loadingNoCancelDialog != null) {
                loadingNoCancelDialog.dismiss();
            }
        }
    }

    @Override
    public FragmentActivity getViewContext() {
        // Null while the fragment has no activity; the presenter's attachView builds its
        // RxPermissions from this value, and onViewCreated calls attachView while attached.
        return getActivity();
    }

    /**
     * Returns true when fewer than timeInt ms have passed since the last accepted click, otherwise
     * records now and returns false. A rejected click does not move the mark: with timeInt 300 and
     * a click accepted at t=1000, a call at 1250 returns true, and one at 1310 returns false and
     * sets the mark to 1310.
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
        if (isAdded()) {
            // Posted to the UI thread so this callback works from a background thread; the isAdded
            // check above means getActivity is non-null here.
            getActivity().runOnUiThread(new Runnable() {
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
        if (isAdded()) {
            // A new dialog is built on every call and replaces the field, so
            // dismissLoadingCustomDialog reaches only the latest one.
            loadingCustomDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(1)
                    .setTipWord(msg)
                    .create();
            loadingCustomDialog.show();
        }
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {

    }

    @Override
    public void showLoadingDialog() {
        if (isAdded()) {
            // one at a time: overlapping loads share the dialog that is showing
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (isAdded()) {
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
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (isAdded()) {
            // Created on first use with cancelable false and then reused. Later calls show it
            // again if hidden, or only change its message if visible, and progress is applied in
            // every branch.
            if (wheelProgressDialog == null) {
                wheelProgressDialog = new ProgressDialog(getActivity());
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
     * Same check as isRepeatClick with the fixed 300 ms interval and the shared lastClickTime.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before attachView, so a presenter assigned there is attached in this same
        // call. The dialogs are built afterwards and do not yet exist during initViews.
        initViews();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initLoadingDialog();
        initLoadingNoCancelDialog();
        // Called once per view creation, including recreations after onDestroyView.
        SimplifyUtil.addAdJumpPageNums();
        String adJumpPageNum = "跳转页面Fragment个数: " + SimplifyUtil.getAdJumpPageNums();
    }

    public void openActivity(Class<?> activity) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
    }

    public void openActivityWithBundle(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
