/*
 * Handles the end of an image-filtering stream for FilterPresenter. On success it closes the
 * progress indicator and passes the images to showFilteredImages. On error it closes the progress
 * indicator, shows a filter-error toast and prints the stack trace.
 */
package app.filter;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.base.view.BaseView;

import java.util.List;

public class FilterObserver extends ApiErrorObserver<List<ImageInfo>> {

    /**
     * Only the presenter is held. The views are fetched through FilterPresenter's static accessors
     * each time a callback runs.
     */
    private final FilterPresenter presenter;

    public FilterObserver(FilterPresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<ImageInfo> filterInfos) {
        FilterContract.FilterView view = FilterPresenter.getView(presenter);
        FilterContract.FilterView filteredView = FilterPresenter.getFilteredView(presenter);
        view.closeProgress();
        String str = "infos:" + filterInfos.size();
        filteredView.showFilteredImages(filterInfos);
    }

    @Override
    public void onError(Throwable th) {
        // super.onError is not called here, so the toast below is the message this observer shows
        // for a failure.
        FilterContract.FilterView errorView = FilterPresenter.getErrorView(presenter);
        FilterContract.FilterView toastView = FilterPresenter.getToastView(presenter);
        errorView.closeProgress();
        toastView.showToast("筛选异常");
        th.printStackTrace();
        String tag = presenter.logTag;
    }
}
