/*
 * Pairs a settings presenter offering logout with a view notified whenever the common list is
 * refreshed.
 */
package app.ui.settings;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface SettingsContract {
    interface Presenter  extends BasePresenter<View2> {

        void logout();

    }

    interface View2 extends BaseView {

        void onCommonListUpdated();

    }
}
