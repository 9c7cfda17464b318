/*
 * Handles the end of an image-filtering stream for FilterResultPresenter. A result closes the
 * progress indicator and shows the list through showFilteredImages. A failure closes the progress
 * indicator, shows a filter-error toast and prints the stack trace.
 */
package app.filter.result;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.base.view.BaseView;
import app.filter.FilterContract;

import java.util.List;

public class FilterResultObserver extends ApiErrorObserver<List<ImageInfo>> {
    /**
     * No view is stored here. Views come from FilterResultPresenter's static accessors at callback
     * time.
     */
    private final FilterResultPresenter presenter;

    public FilterResultObserver(FilterResultPresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<ImageInfo> filterInfos) {
        FilterContract.FilterView view = FilterResultPresenter.getView(this.presenter);
        FilterContract.FilterView filteredView = FilterResultPresenter.getFilteredView(this.presenter);
        view.closeProgress();
        String str = "infos:" + filterInfos.size();
        filteredView.showFilteredImages(filterInfos);
    }

    @Override
    public void onError(Throwable th) {
        // Unlike the FileSelectPresenter observers, this override does not call super.onError, so
        // only the toast below reports the failure.
        FilterContract.FilterView errorView = FilterResultPresenter.getErrorView(this.presenter);
        FilterContract.FilterView toastView = FilterResultPresenter.getToastView(this.presenter);
        errorView.closeProgress();
        toastView.showToast("筛选异常");
        th.printStackTrace();
        String tag = this.presenter.logTag;
    }
}
