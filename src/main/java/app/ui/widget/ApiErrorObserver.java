/*
 * Base RxJava observer that turns stream errors into feedback on a BaseView; subclasses supply
 * onNext, and onComplete does nothing. A ServerException with code -10022 clears local user data,
 * shows a toast and stops there. Otherwise a non-empty custom errorMessage wins over the error's
 * own text, server exceptions show their message, and HTTP and other errors show string resources.
 * showError() then runs unless showErrorView is false.
 */
package app.ui.widget;

import android.text.TextUtils;

import app.base.AppUtils;
import app.data.business.base.common.R;
import app.base.view.BaseView;

import cn.misatix.data.http.core.http.exception.NwdnServerException;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import io.reactivex.observers.ResourceObserver;

import retrofit2.HttpException;

public abstract class ApiErrorObserver<T> extends ResourceObserver<T> {
    private String errorMessage;
    private BaseView view;
    /**
     * Default true; only the constructors taking a boolean change it.
     */
    private boolean showErrorView = true;

    public ApiErrorObserver(BaseView view) {
        this.view = view;
    }

    public ApiErrorObserver(BaseView view, String errorMessage) {
        this.view = view;
        this.errorMessage = errorMessage;
    }

    public ApiErrorObserver(BaseView view, boolean showErrorView) {
        this.view = view;
        this.showErrorView = showErrorView;
    }

    public ApiErrorObserver(BaseView view, String errorMessage, boolean showErrorView) {
        this.view = view;
        this.errorMessage = errorMessage;
        this.showErrorView = showErrorView;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // This branch returns before showError(), so the view's error state is left untouched; the
        // local data is cleared even when view is null.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if(serverException.getCode() == -10022){//登录失效
                SPUserUitl.clearLocalData();
                if(view != null){
                    view.showToast("登录失效");
                }
                return;
            }
            if(serverException.getCode() == -10022){//登录失效
                SPUserUitl.clearLocalData();
                if(view != null){
                    view.showToast("登录失效");
                }
                return;
            }

        }
        // With no view, every other error is dropped without feedback.
        if (view == null) return;
        // Example: built with a custom message, that text is shown whatever the exception type.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            view.showErrorMsg(errorMessage);
        } else {
            if (e instanceof ServerException) {
                view.showErrorMsg(e.getMessage());
            } else if (e instanceof NwdnServerException) {
                view.showErrorMsg(e.getMessage());
            } else if (e instanceof HttpException) {
                // Retrofit raises HttpException for non-2xx responses; these show one generic
                // string instead of the response body.
                view.showErrorMsg(AppUtils.getApplication().getString(R.string.http_error));
            } else {

                String message = "onError: " + e.getMessage();
                view.showErrorMsg(AppUtils.getApplication().getString(R.string.unKnown_error));
            }
        }
        if (showErrorView) {
            view.showError();
        }
    }
}
