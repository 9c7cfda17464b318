/*
 * Lifecycle contract for a presenter: attachView binds it to a BaseView, detachView releases it,
 * and addSubscription hands over Rx subscriptions.
 */
package app.base.presenter;

import app.base.view.BaseView;

import io.reactivex.disposables.Disposable;

/**
 * A presenter: attached to its view while the screen lives, holding the subscriptions it makes.
 */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();

    void addSubscription(Disposable disposable);
}
