/*
 * Declares the logout contract: the presenter logs out or clears the cache, and the view navigates
 * to login.
 */
package app.logout;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface LogoutContract {
    interface LogoutView extends BaseView {
        void navigateToLogin();
    }

    interface LogoutPresenter extends BasePresenter<LogoutView> {
        void logout();
        void clear();
    }
}
