/*
 * Receives a filtered file list from an Rx stream and passes it to the filter view after
 * dismissing the loading dialog. On error it dismisses the dialog, shows a toast and prints the
 * stack trace.
 */
package app.preview.presenter;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import app.ui.widget.ApiErrorObserver;

import app.base.view.BaseView;

import java.util.List;

public class FilterListObserver extends ApiErrorObserver<List<FileSelectBean>> {
    public final FilterPresenterImpl presenter;

    public FilterListObserver(FilterPresenterImpl filterListPresenter, BaseView baseView) {
        super(baseView);
        presenter = filterListPresenter;
    }

    @Override
    public void onNext(List<FileSelectBean> infos) {
        FilterPresenterImpl.getNextLoadingView(presenter).dismissLoadingDialog();
        String s = "infos:"+infos.size();
        ((FilterContract.FilterView) FilterPresenterImpl.getNextResultView(presenter)).showFileList(infos);
    }

    @Override
    public void onError(Throwable e) {
        FilterPresenterImpl.getErrorLoadingView(presenter).dismissLoadingDialog();
        FilterPresenterImpl.getErrorToastView(presenter).showToast("筛选异常");
        e.printStackTrace();
        String logTag = presenter.logTag;
    }
}
