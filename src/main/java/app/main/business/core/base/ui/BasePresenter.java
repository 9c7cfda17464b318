/*
 * Base presenter that holds the attached view, the shared DataManager and a lazily created
 * CompositeDisposable. attachView stores the view in both view fields and builds one RxPermissions
 * from its activity. detachView drops the view and disposes every subscription added through
 * addDisposable or addSubscription.
 */
package app.main.business.core.base.ui;

import app.base.view.BaseView;

import cn.misatix.data.http.core.http.DataManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends BaseView> implements app.base.presenter.BasePresenter<T> {
    public String logTag = "打印--Presenter";
    public T view;
    public T mView;
    public DataManager dataManager;
    public CompositeDisposable compositeDisposable;
    public RxPermissions loadingDialog;
    public RxPermissions rxPermissions;

    public BasePresenter() {
        dataManager = DataManager.getInstance();
    }

    @Override
    public void attachView(T view) {
        this.view = view;
        this.mView = view;
        // Built from the view's activity, so call attachView while that activity exists; the same
        // instance also goes into rxPermissions.
        loadingDialog = new RxPermissions(view.getViewContext());
        rxPermissions = loadingDialog;
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void detachView() {
        view = null;
        mView = null;
        if (compositeDisposable != null) {
            // clear, not dispose, keeps the container usable, so subscriptions added after a later
            // attachView are still tracked.
            compositeDisposable.clear();
        }
    }

    @Override
    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

}
