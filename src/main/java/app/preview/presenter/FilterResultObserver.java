/*
 * Receives a file list from an Rx stream driven by RecoverPresenter and shows it on the filter
 * view once the loading dialog is dismissed. On error it dismisses the dialog, shows a toast and
 * prints the stack trace.
 */
package app.preview.presenter;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import app.ui.widget.ApiErrorObserver;

import app.base.view.BaseView;

import java.util.List;

public class FilterResultObserver extends ApiErrorObserver<List<FileSelectBean>> {
    public final RecoverPresenter presenter;

    public FilterResultObserver(RecoverPresenter recoverListPresenter, BaseView baseView) {
        super(baseView);
        presenter = recoverListPresenter;
    }

    @Override
    public void onNext(List<FileSelectBean> infos) {
        RecoverPresenter.getNextLoadingView(presenter).dismissLoadingDialog();
        String s = "infos:"+infos.size();
        ((FilterContract.FilterView) RecoverPresenter.getNextResultView(presenter)).showFileList(infos);
    }

    @Override
    public void onError(Throwable e) {
        RecoverPresenter.getErrorLoadingView(presenter).dismissLoadingDialog();
        RecoverPresenter.getErrorToastView(presenter).showToast("筛选异常");
        e.printStackTrace();
        String logTag = presenter.logTag;
    }
}
