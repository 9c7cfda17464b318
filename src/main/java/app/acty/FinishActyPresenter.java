/*
 * Once a view is attached, this presenter listens on the event bus for finish events and passes
 * each event's string to that view on the Android main thread.
 */
package app.acty;

import cn.misatix.data.http.core.event.other.FinishActyEvent;

import app.base.manager.EventBus;

import app.main.business.core.base.ui.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FinishActyPresenter extends BasePresenter<FinishActyContract.View2>
        implements FinishActyContract.Presenter {

    private void subscribeFinishEvent() {
        addDisposable(
                EventBus.getInstance().toObservable(FinishActyEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> {
                            // The inherited view field is read when each event arrives, not when
                            // the subscription is made.
                            view.onActyFinished(event.getActyStr());
                        })
        );
    }

    @Override
    public void attachView(FinishActyContract.View2 view) {
        super.attachView(view);
        // This runs after super.attachView, and each attach call adds one more subscription.
        subscribeFinishEvent();
    }
}
