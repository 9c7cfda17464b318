/*
 * MVP contract for a countdown: the view gets each remaining value and an end signal, and the
 * presenter declares no methods.
 */
package app.mvp.apps;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface CountdownContract {

    interface CountdownView extends BaseView {



        void showCountdown(long number);

        void onCountdownEnd();

    }

    interface CountdownPresenter extends BasePresenter<CountdownView> {


    }
}
