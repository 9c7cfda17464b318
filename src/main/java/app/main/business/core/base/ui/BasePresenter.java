package app.main.business.core.base.ui;

import app.base.view.BaseView;

import cn.misatix.data.http.core.http.DataManager;

import e.w.a.d_2;

import g.a.s0.a_2;
import g.a.s0.b_2;

public class BasePresenter<T extends BaseView> implements app.mvp.android.lib.base.presenter.BasePresenter<T> {
    public String logTag = "打印--Presenter";
    public T view;
    public DataManager dataManager;
    public a_2 compositeDisposable;
    public d_2 loadingDialog;

    public BasePresenter() {
        dataManager = DataManager.getInstance();
    }

    @Override
    public void attachView(T view) {
        this.view = view;
        // The view must be non-null and able to provide a context, because the dialog is built
        // from it.
        loadingDialog = new d_2(view.getViewContext());
    }

    public void addDisposable(b_2 disposable) {
        // The container is created on the first add, so detachView before any add has nothing to
        // clear.
        if (compositeDisposable == null) {
            compositeDisposable = new a_2();
        }
        compositeDisposable.b(disposable);
    }

    @Override
    public void detachView() {
        // After detach, view is null, so later callbacks must check it before use.
        view = null;
        if (compositeDisposable != null) {
            compositeDisposable.a();
        }
    }

    @Override
    public void addSubscription(b_2 disposable) {
        addDisposable(disposable);
    }

}
