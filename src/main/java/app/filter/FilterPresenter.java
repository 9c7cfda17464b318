/*
 * Returns the presenter's view field through four static accessors that all yield the same object.
 * Each takes the presenter as an argument, so code outside the presenter can read its view.
 */
package app.filter;

import app.main.business.core.base.ui.BasePresenter;

/**
 * Presenter of the image filter view; FilterObserver reads the view through these accessors.
 */
public class FilterPresenter extends BasePresenter<FilterContract.FilterView> {

    public static FilterContract.FilterView getView(FilterPresenter p) {
        return p.view;
    }

    public static FilterContract.FilterView getFilteredView(FilterPresenter p) {
        return p.view;
    }

    public static FilterContract.FilterView getErrorView(FilterPresenter p) {
        return p.view;
    }

    public static FilterContract.FilterView getToastView(FilterPresenter p) {
        return p.view;
    }
}
