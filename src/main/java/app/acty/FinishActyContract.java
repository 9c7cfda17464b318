/*
 * Pairs a presenter with a view whose onActyFinished receives the string carried by each finish
 * event.
 */
package app.acty;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public class FinishActyContract {

    public interface Presenter extends BasePresenter<FinishActyContract.View2> {
    }

    public interface View2 extends BaseView {
        void onActyFinished(String actyStr);
    }
}
