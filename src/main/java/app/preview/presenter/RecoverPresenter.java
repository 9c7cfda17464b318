/*
 * Extends the filtering presenter for the recoverable-file lists and swaps in FilterResultObserver
 * for results. Around that it adds storage permission before a scan, a file count for scan
 * progress, collection of the selected files, a free or VIP gate before recovery, and recover,
 * delete and feedback jobs. Each long job runs through RxUtils.rxSchedulerHelper and is tracked
 * with addDisposable. It reports to the view only from its observer callbacks.
 */
package app.preview.presenter;

import android.Manifest;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.picker.filter.FileRecoverer;
import app.recover.core.AppResources;
import app.scheme.nav.SchemeUrls;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

/**
 * Presenter of the video, audio, document and archive lists: scan start, filter, selection,
 * recover, delete and feedback.
 */
public class RecoverPresenter extends FilterPresenterImpl {
    /**
     * Created on the first call that lacks permission and reused after that.
     */
    public PermissionApplyDialog dialog;

    @Override
    protected ApiErrorObserver<List<FileSelectBean>> createObserver() {
        return new FilterResultObserver(this, view);
    }

    /**
     * With storage access the view starts its scan (hideEmptyView); otherwise access is asked first.
     */
    public void prepareScan() {
        // With storage access already granted, no dialog is shown and the scan starts at once.
        if (PermissionItems.isStorageGranted()) {
            view.hideEmptyView();
            return;
        }
        if (dialog == null) {
            dialog = new PermissionApplyDialog(view.getViewContext(), PermissionItems.buildStorageItems());
        }
        // The listener is set again on every call, replacing the previous one. The system request
        // starts only when the user confirms the explanation dialog. requestEachCombined emits one
        // combined result for both permissions.
        dialog.setOnDialogClickListener(() -> addDisposable(rxPermissions
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            view.hideEmptyView();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AppHelper.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources()
                                    .getString(AppResources.StringRes.permission_refuse_write_and_read));
                        }
                    }

                    // The empty override replaces the base error handling, so a failed permission
                    // request passes silently.
                    @Override
                    public void onError(Throwable e) {
                    }
                })));
        dialog.show();
    }

    /**
     * Counts the files under the scan roots, the scan's total for the progress (setCurrentPosition).
     */
    public void setScanPaths(List<String> paths) {
        // Counting runs in the background, and the total reaches the view on delivery.
        addDisposable(Observable.fromCallable(() -> countFiles(paths)).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer total) {
                        view.setCurrentPosition(total);
                    }
                }));
    }

    public static int countFiles(List<String> paths) {
        // A new pool is made per call and shut down once every root has been counted.
        ForkJoinPool pool = new ForkJoinPool();
        long total = 0;
        for (String path : paths) {
            total += pool.invoke(new FileDirUtils(new File(path)));
        }
        pool.shutdown();
        // The sum is kept as a long but cast to int, so totals above Integer.MAX_VALUE wrap
        // around.
        return (int) total;
    }

    /**
     * The selected count goes to the view's count display (removeItem).
     */
    public void countSelected(List<FileSelectBean> files) {
        view.removeItem(selected(files).size());
    }

    /**
     * The selected files go to showSelectedFiles.
     */
    public void selectFiles(List<FileSelectBean> files) {
        view.showSelectedFiles(selected(files));
    }

    private static List<FileSelectBean> selected(List<FileSelectBean> files) {
        List<FileSelectBean> result = new ArrayList<>();
        for (FileSelectBean bean : files) {
            // Null entries are skipped, and the selected files keep their list order.
            if (bean != null && bean.isSelected()) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * action 1 recover, 2 delete, 3 share: the selected files go to showFilterResult. Recovering
     * passes the gate first: rows past the first freeNum need VIP, the check mode's free count or an
     * ad allowance; else the free-limit dialog (setProgress2) or the VIP guide (updateItemPath).
     */
    public void checkSelectedFiles(List<FileSelectBean> files, int action, int freeNum) {
        List<FileSelectBean> chosen = selected(files);
        // The gate is measured at the index of the last selected bean in the full list. For
        // example, with freeNum 3 and selected rows 0 and 4, row 4 is past the free rows. Only a
        // recovery with a selection is gated.
        int gate = action == 1 && !chosen.isEmpty() ? recoverGate(files.indexOf(chosen.get(chosen.size() - 1)), freeNum) : 0;
        if (gate == 1) {
            view.setProgress2(freeNum);
        } else if (gate == 2) {
            view.updateItemPath("", 5);
        } else {
            view.showFilterResult(chosen, action);
        }
    }

    /**
     * 0 lets the recovery go on, 1 asks for the free-limit dialog, 2 for the VIP guide.
     */
    public static int recoverGate(int lastSelected, int freeNum) {
        // Returns 0 when VIP is off, when checkIsGoh is true, or when every selected row lies
        // within the free rows; for example, lastSelected 2 with freeNum 3 gives 0.
        if (!SchemeUrls.isVipEnabled() || SimplifyUtil.checkIsGoh() || lastSelected < freeNum) {
            return 0;
        }
        // A free recovery count in check mode, or an ad-earned export allowance, also lets
        // recovery go on.
        if ((SimplifyUtil.checkMode() && SimplifyAccountNumUtil.getRecoverFreeNum() > 0)
                || SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
            return 0;
        }
        // With freeNum 0 the VIP guide follows; with any free rows, the free-limit dialog does.
        return freeNum > 0 ? 1 : 2;
    }

    /**
     * Copies each file into the recovery folder of its type; type 1 is labelled export. The count
     * of copies made goes to showSelectedCount.
     */
    public void recoverFiles(List<FileSelectBean> files, int type, String config) {
        final String operation = type == 1 ? "导出" : "恢复";
        view.showWheelProgressDialog(0, "正在努力" + operation + "，请稍等......");
        // The counter is an array so the callback lambda can increment it.
        final int[] done = {0};
        addDisposable(Observable.<Integer>create(emitter -> {
            for (int i = 0; i < files.size(); i++) {
                FileRecoverer.recoverFile(view.getViewContext(), files.get(i).getFile(), success -> {
                    if (success) {
                        done[0]++;
                    }
                });
                // Emitted after each file whatever its outcome, so progress counts the files
                // tried, not the copies made.
                emitter.onNext(i + 1);
            }
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Integer>(view) {
            @Override
            public void onNext(Integer count) {
                // Percent done uses integer division; for example, 3 of 8 files gives 37. An empty
                // list emits nothing, so no division by zero happens, and completion reports 0.
                view.showWheelProgressDialog(count * 100 / files.size(), "正在努力" + operation + "，已" + operation + count + "个文件");
            }

            @Override
            public void onComplete() {
                view.closeWheelProgressDialog();
                view.showSelectedCount(done[0]);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The progress dialog is closed on failure too, after the base error handling.
                view.closeWheelProgressDialog();
            }
        }));
    }

    public void deleteFiles(List<FileSelectBean> files) {
        view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(Observable.fromCallable(() -> {
            List<FileSelectBean> deleted = new ArrayList<>();
            for (FileSelectBean bean : files) {
                // Only beans whose files were really deleted are collected, so the list refresh
                // drops exactly those.
                if (com.blankj.utilcode.util.FileUtils.delete(bean.getFile())) {
                    deleted.add(bean);
                }
            }
            return deleted;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<FileSelectBean>>(view) {
            @Override
            public void onNext(List<FileSelectBean> deleted) {
                view.dismissLoadingCustomMsgDialogOfNoCancelable();
                // The loading dialog is closed before the list refresh, on success and on failure
                // alike.
                view.refreshFileList(deleted);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingCustomMsgDialogOfNoCancelable();
                view.showToast("删除失败");
            }
        }));
    }

    /**
     * Status 1 thanks the user (showEmptyView); any other status only shows the message.
     */
    public void feedBackAdd(String contact, String content) {
        // Shares the static version, passing showEmptyView as the thanks step.
        feedBackAdd(this, contact, content, view::showEmptyView);
    }

    /**
     * Sends the feedback to the backend for the presenter p; status 1 also runs thanks.
     */
    public static void feedBackAdd(BasePresenter<?> p, String contact, String content, Runnable thanks) {
        // The loading dialog opens before the request and is closed in both onNext and onError.
        p.view.showLoadingDialog();
        p.addDisposable(p.dataManager.feedBackAdd(content, contact).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(p.view) {
                    @Override
                    public void onNext(BaseResponse response) {
                        p.view.dismissLoadingDialog();
                        p.view.showToast(response.getMsg());
                        // Any response status shows its message; only status 1 also runs thanks.
                        if (response.getStatus() == 1) {
                            thanks.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        p.view.dismissLoadingDialog();
                    }
                }));
    }
}
