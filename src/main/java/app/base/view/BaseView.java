/*
 * Contract between a screen and its presenter: state switches, toasts, several loading dialog
 * variants with paired show and dismiss calls, a wheel progress dialog and the hosting
 * FragmentActivity.
 */
package app.base.view;

import androidx.fragment.app.FragmentActivity;

/**
 * What every screen (activity or fragment) offers its presenter: messages, loading and progress
 * dialogs, and its context.
 */
public interface BaseView {

    void useNightMode(boolean isNight);

    void showErrorMsg(String msg);

    void showNormal();

    void showError();

    void showLoading();

    void reload();

    void showLoginView();

    void showLogoutView();

    void showToast(String msg);

    void showCollectSuccess();

    void showCancelCollectSuccess();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingDialogOfNoCancelable();

    void dismissLoadingDialogOfNoCancelable();

    void showLoadingCustomMsgDialog(String msg);

    void dismissLoadingCustomDialog();

    void showLoadingCustomMsgDialogOfNoCancelable(String msg);

    void dismissLoadingCustomMsgDialogOfNoCancelable();

    void showWheelProgressDialog(int progress, String msg);

    void closeWheelProgressDialog();

    /**
     * The FragmentActivity behind the screen, for presenters that need a context or a fragment
     * manager.
     */
    FragmentActivity getViewContext();
}
