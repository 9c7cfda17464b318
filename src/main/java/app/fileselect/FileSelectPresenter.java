/*
 * Presenter for the file-selection screen. Each method wraps its work in an RxJava Observable,
 * composes it with RxUtils.rxSchedulerHelper and registers it with addDisposable. The selection
 * methods keep or count the non-null entries whose isSelected flag is set, and each sends its
 * result to a different view callback. Deletion and export/recovery loop over the files while a
 * dialog is shown, then close it and report back. attachView starts the FileDelEvent subscription.
 */
package app.fileselect;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.picker.filter.FileRecoverer;
import app.ui.widget.ApiErrorObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FileSelectPresenter extends BasePresenter<FileSelectContract.FileSelectView> implements FileSelectContract.FileSelectPresenterApi {
    /**
     * Arguments reach dataManager.feedBackAdd in the order content, title. Status 1 shows the
     * server message and then the empty state. Any other status only shows the message. The
     * loading dialog is dismissed on success and on error.
     */
    public void feedBackAdd(String title, String content) {
        this.mView.showLoadingDialog();
        addDisposable(this.dataManager.feedBackAdd(content, title).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<BaseResponse>(this.mView) {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                FileSelectPresenter.this.mView.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                FileSelectPresenter.this.mView.dismissLoadingDialog();
                if (baseResponse.getStatus() == 1) {
                    FileSelectPresenter.this.mView.showToast(baseResponse.getMsg());
                    FileSelectPresenter.this.mView.showEmptyState();
                    return;
                }
                FileSelectPresenter.this.mView.showToast(baseResponse.getMsg());
            }
        }));
    }

    private void subscribeFileDelete() {
        // Each FileDelEvent is observed on the Android main thread. Its single file is wrapped in
        // a one-element list so the view's list-based removeFiles can be reused.
        addDisposable(EventBus.getInstance().toObservable(FileDelEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> {
            List<FileSelectBean> deletedFiles = new ArrayList<>();
            deletedFiles.add(event.getFile());
            mView.removeFiles(deletedFiles);
        }));
    }

    @Override
    public void countSelected(List<FileSelectBean> fileSelectList) {
        // Null entries are skipped and an empty list yields 0. For example, [selected, null,
        // unselected, selected] gives 2, which is passed to showProgress.
        addDisposable(Observable.just(fileSelectList).map(selectedFiles -> {
            int count = 0;
            for (int i = 0; i < selectedFiles.size(); i++) {
                if (selectedFiles.get(i) != null && selectedFiles.get(i).isSelected()) {
                    count++;
                }
            }
            return count;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Integer>(mView) {
            @Override
            public void onNext(Integer count) {
                FileSelectPresenter.this.mView.showProgress(count);
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                String tag = FileSelectPresenter.this.logTag;
            }
        }));
    }

    @Override
    public void filterSelected(List<FileSelectBean> fileSelectList) {
        // Builds a new list of the non-null selected entries in their original order, leaving the
        // input untouched, and hands it to showFiles.
        addDisposable(Observable.just(fileSelectList).map(selectedFiles -> {
            List<FileSelectBean> filteredFiles = new ArrayList<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                if (selectedFiles.get(i) != null && selectedFiles.get(i).isSelected()) {
                    filteredFiles.add(selectedFiles.get(i));
                }
            }
            return filteredFiles;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<FileSelectBean>>(mView) {
            @Override
            public void onNext(List<FileSelectBean> files) {
                FileSelectPresenter.this.mView.showFiles(files);
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                String tag = FileSelectPresenter.this.logTag;
            }
        }));
    }

    public void deleteFiles(final List<FileSelectBean> filesToDelete) {
        // This dialog cannot be cancelled by the user and stays up until onNext or onError
        // dismisses it.
        mView.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(Observable.create(emitter -> {
            // onNext is emitted once after the whole loop, whatever each delete returned, so the
            // view then removes the entire requested list.
            for (FileSelectBean file : filesToDelete) {
                com.blankj.utilcode.util.FileUtils.delete(file.getFile());
            }
            emitter.onNext(0);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Object>(mView) {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                th.printStackTrace();
                FileSelectPresenter.this.mView.showToast("删除失败");
                FileSelectPresenter.this.mView.dismissLoadingCustomMsgDialogOfNoCancelable();
            }

            @Override
            public void onNext(Object obj) {
                FileSelectPresenter.this.mView.dismissLoadingCustomMsgDialogOfNoCancelable();
                FileSelectPresenter.this.mView.removeFiles(filesToDelete);
            }
        }));
    }

    @Override
    public void attachView(FileSelectContract.FileSelectView view) {
        // The base class attaches the view first, so mView is already set by the time deletion
        // events start arriving.
        super.attachView(view);
        subscribeFileDelete();
    }

    @Override
    public void exportOrRecoverFiles(final List<FileSelectBean> filesToProcess, final int operationType) {
        // The label chosen here is reused in every progress message of the dialog.
        final String operation = operationType == 1 ? "导出" : "恢复";
        mView.showWheelProgressDialog(0, "正在努力" + operation + "，请稍等......");
        addDisposable(Observable.<Integer>create(emitter -> {
            int index = 0;
            for (FileSelectBean file : filesToProcess) {
                // When recoverFile reports success while SimplifyUtil.checkMode() is true, one
                // free recovery is recorded for check mode.
                FileRecoverer.recoverFile(mView.getViewContext(), file.getFile(), isSuccess -> {
                    if (isSuccess && SimplifyUtil.checkMode()) {
                        SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                    }
                });
                // Integer progress uses the index before it is incremented. With 4 files the
                // dialog shows 0, 25, 50 and 75, never 100. An empty list skips the loop, so there
                // is no division by zero and 0 is emitted.
                int i2 = (index * 100) / filesToProcess.size();
                mView.showWheelProgressDialog(i2, "正在努力" + operation + "，已" + operation + index + "个文件");
                index++;
            }
            // After the loop, index equals the number of files processed, and onNext passes it to
            // showCount.
            emitter.onNext(index);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Integer>(null) {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                th.printStackTrace();
                FileSelectPresenter.this.mView.closeWheelProgressDialog();
            }

            @Override
            public void onNext(Integer processedCount) {
                FileSelectPresenter.this.mView.closeWheelProgressDialog();
                FileSelectPresenter.this.mView.showCount(processedCount);
            }
        }));
    }

    @Override
    public void selectFiles(List<FileSelectBean> fileSelectList) {
        // Same selection filter as filterSelected, but the result goes to showSelectedFiles.
        addDisposable(Observable.just(fileSelectList).map(selectedFiles -> {
            List<FileSelectBean> filteredFiles = new ArrayList<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                if (selectedFiles.get(i) != null && selectedFiles.get(i).isSelected()) {
                    filteredFiles.add(selectedFiles.get(i));
                }
            }
            return filteredFiles;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<FileSelectBean>>(mView) {
            @Override
            public void onNext(List<FileSelectBean> files) {
                FileSelectPresenter.this.mView.showSelectedFiles(files);
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                String tag = FileSelectPresenter.this.logTag;
            }
        }));
    }
}
