/*
 * Walks a set of root folders looking for folders whose path ends in "cache", adds up their sizes
 * and reports the running total to the view as it grows. Under each root, hidden plain files are
 * dropped and top-level cache folders are measured. Every other top-level folder is queued, and
 * its subtree is walked breadth-first before the next child is examined. Cache folders found in
 * that walk are measured and then emptied with FileUtils.deleteAllInDir. Each total is posted to
 * the main looper, so showCountdown runs on the main thread whatever thread the walk uses. When
 * all roots are done the observer closes the loading dialog and calls onCountdownEnd; a failure
 * shows the scan-failed toast instead.
 */
package app.clean.scan;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.mvp.apps.CountdownContract;
import app.recover.core.AppResources;

import com.blankj.utilcode.util.FileUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CacheScanPresenter extends BasePresenter<CountdownContract.CountdownView>
        implements CountdownContract.CountdownPresenter {

    /**
     * 扫描缓存文件夹，累计其大小，并删除子目录中的缓存文件夹
     *
     * @param paths 要扫描的目录
     */
    public void scanCaches(final List<String> paths) {
        addDisposable(io.reactivex.Observable.<List<File>>create(e -> {
            List<File> mFinalSelectFiles = new ArrayList<>();
            // The running total is shared by all roots and never reset, so every value posted to
            // showCountdown is cumulative.
            long mTotalSelectedSize = 0L;
            for (String path : paths) {
                File folder = new File(path);
                // Roots failing FileUtils.isFileExists are skipped without notice; the list emitted
                // at the end stays empty either way.
                if (FileUtils.isFileExists(folder)) {
                    File temp_file;
                    LinkedList<File> dirs = new LinkedList<File>();
                    // listFiles returns null when the path is not a listable directory, for
                    // example a plain file or an unreadable folder; such a root is skipped.
                    File[] files = folder.listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            // 如果是文件并且是隐藏文件，直接过滤
                            if (file.isHidden()) {
                                continue;
                            }
                        } else {
                            // 判断是否是缓存文件，不是就添加到list中，是就不添加并计算
                            if (!file.getPath().endsWith("cache")) {
                                dirs.add(file);
                            } else {
                                //是缓存文件夹
                                temp_file = file;
                                // Top-level cache folders are only measured and reported; unlike
                                // nested ones below, they are not passed to
                                // FileUtils.deleteAllInDir.
                                long count = calculateSize(temp_file);
                                mTotalSelectedSize += count;
                                // The total is copied into a final local because the posted lambda
                                // cannot capture the changing variable.
                                final long shownSize = mTotalSelectedSize;
                                // The null check guards against the view having gone away by the
                                // time the posted task runs.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (view != null) {
                                        view.showCountdown(shownSize);
                                    }
                                });
                                temp_file.getPath();
                                continue;
                            }
                        }
                        // This loop sits inside the loop over top-level entries. The queue filled
                        // from one child is fully drained before the next child is looked at. For
                        // a plain file the queue is already empty, so nothing happens.
                        while (!dirs.isEmpty()) {
                            temp_file = dirs.removeFirst();
                            File[] files2 = temp_file.listFiles();
                            if (files2 == null) {
                                continue;
                            }
                            for (File file2 : files2) {
                                if (file2.isDirectory()) {
                                    //不是缓存文件夹则继续遍历该目录
                                    if (!file2.getPath().endsWith("cache")) {
                                        // Folders are added at the tail and taken with
                                        // removeFirst, so they are visited level by level.
                                        dirs.add(file2);
                                    } else {
                                        file2.getPath();
                                        long size = calculateSize(file2);
                                        String size1 = "size:" + size;
                                        mTotalSelectedSize += size;
                                        //扫描后显示大小
                                        final long shownTotal = mTotalSelectedSize;
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            if (view != null) {
                                                view.showCountdown(shownTotal);
                                            }
                                        });
                                        // Nested cache folders are passed to
                                        // FileUtils.deleteAllInDir after their size has been
                                        // counted, so the reported total includes what this call
                                        // acts on.
                                        FileUtils.deleteAllInDir(file2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            e.onNext(mFinalSelectFiles);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<File>>(view) {
                    @Override
                    public void onNext(List<File> files) {
                        // Runs once after every root has been walked, since the Observable emits a
                        // single value. The list's contents are not read.
                        view.dismissLoadingDialog();
                        view.onCountdownEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.scan_file_fail));
                    }
                }));
    }

    //递归求取目录文件大小
    private long calculateSize(File f) {
        // Sums file lengths recursively. A file returns its length, a folder returns the sum over
        // its children, and a folder that cannot be listed returns 0. Example: a folder with files
        // of 100 and 250 bytes plus a subfolder holding one 50-byte file gives 400.
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else {
            File[] flist = f.listFiles();
            if (flist != null) {
                for (File file : flist) {
                    size += calculateSize(file);
                }
            }
        }
        return size;
    }
}
