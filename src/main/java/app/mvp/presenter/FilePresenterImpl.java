/*
 * Runs batch move, copy and delete of file paths as one-shot Observables whose work happens inside
 * subscribe. Each method shows a loading dialog first, handles the list in order and emits a
 * single value. On success it dismisses the dialog, shows a toast and calls the matching FileView
 * callback; on error it lets ApiErrorObserver handle the error and then dismisses the dialog. Each
 * subscription is passed to addDisposable.
 */
package app.mvp.presenter;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.mvp.contract.FileContract;
import app.picker.filter.FileOps;
import app.recover.core.AppResources;

import ext.tools.common.util.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package app.mvp.presenter
 * @Description 文件相关操作
 */
public class FilePresenterImpl extends BasePresenter<FileContract.FileView> implements FileContract.FilePresenter {

    @Override
    public void moveFiles(List<String> mList, String path) {
        // This dialog is closed in both onNext and onError below, so either way the stream ends,
        // the dialog is dismissed.
        view.showLoadingDialog();
        addDisposable(Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        // Collects the destination paths to report; an empty mList emits an empty
                        // list and still reports success.
                        List<String> result = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            File file = FileUtils2.getFileByPath(mList.get(i));
                            // The destination is the target directory plus the entry's name; for
                            // example, path /sdcard/Backup and entry /sdcard/DCIM/a.jpg give
                            // /sdcard/Backup/a.jpg.
                            String newFile = path + "/" + file.getName();
                            // an entry cannot be moved into itself
                            if (file.getPath().equals(path)) {
                                view.showToast(view.getViewContext().getString(AppResources.StringRes.can_not_move_there));
                            } else if (file.isDirectory()) {
                                // Directories are passed to FileOps.moveDir with the target
                                // directory rather than with newFile.
                                FileOps.moveDir(mList.get(i), path);
                            } else {
                                FileUtils2.moveFile(mList.get(i), newFile);
                                result.add(newFile);
                            }
                        }
                        // An exception thrown while handling any entry ends the loop and is routed
                        // to onError by Observable.create, so entries handled before it stay moved
                        // and no result is emitted.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> list) {
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.move_success));
                        view.onMoveSuccess(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Lets ApiErrorObserver handle the error before the dialog is closed.
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void copyFiles(List<String> mList, String path) {
        view.showLoadingDialog();
        addDisposable(Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        List<String> result = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            File file = FileUtils2.getFileByPath(mList.get(i));
                            // Uses the same destination naming as moveFiles; directory entries are
                            // passed to FileOps.copyDir with path and are still reported as
                            // newFile.
                            String newFile = path + "/" + file.getName();
                            if (file.isDirectory()) {
                                FileOps.copyDir(mList.get(i), path);
                                result.add(newFile);
                            } else {
                                // The same exception rule as in moveFiles applies: a failing copy
                                // stops the loop, earlier copies remain, and onError is called
                                // instead of onNext.
                                FileUtils2.copyFile(mList.get(i), newFile);
                                result.add(newFile);
                            }
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> list) {
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.copy_success));
                        view.onCopySuccess(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }
    @Override
    public void deleteFiles(List<String> mList) {
        view.showLoadingDialog();
        // Emits true after each path has been passed to FileUtils2.delete in list order; the
        // emitted value is always true.
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        for (int i = 0; i < mList.size(); i++) {
                            FileUtils2.delete(mList.get(i));
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean data) {
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.del_success));
                        view.onDeleteSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the other two methods, this one also prints the stack trace after
                        // the dialog is closed.
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                        throwable.printStackTrace();
                    }
                }));
    }

}
