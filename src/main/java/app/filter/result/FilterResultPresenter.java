package app.filter.result;

import app.filter.FilterPresenter;

/**
 * The filter presenter as FilterResultObserver names it; the view accessors are FilterPresenter's.
 */
public class FilterResultPresenter extends FilterPresenter {
}
