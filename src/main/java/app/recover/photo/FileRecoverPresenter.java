/*
 * Runs two background jobs for a path-based recovery view. recoverFiles passes each file in a list
 * to FileRecoverer and pushes percentage progress to the view. saveSelectedPaths walks the chosen
 * directories and reports, through view.showPath, every file whose lower-cased extension is in the
 * given suffix list. Both jobs run their loop inside Observable.create, get threading from
 * RxUtils.rxSchedulerHelper, and hand the subscription to addDisposable so BasePresenter can
 * release it. isScanDirectory is the filter that decides which subdirectories the walk enters.
 */
package app.recover.photo;

import app.ui.widget.ApiErrorObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDaoYp;

import app.main.business.core.base.ui.BasePresenter;
import app.mvp.recover.PathContract;
import app.picker.filter.FileRecoverer;
import app.recover.core.AppResources;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileRecoverPresenter extends BasePresenter<PathContract.PathView> implements PathContract.PathPresenter {

    public void recoverFiles(List<File> scannerList) {
        view.showWheelProgressDialog(0, "正在努力恢复，请稍等......");
        // The callback given to FileRecoverer counts a free recovery against the account only when
        // the file reports it was recovered and SimplifyUtil.checkMode is true. An empty list
        // skips the loop, so the progress division never runs, and only true is emitted.
        addDisposable(Observable.create((ObservableEmitter<Boolean> emitter) -> {
            int num = 0;
            for(File file : scannerList) {
                FileRecoverer.recoverFile(view.getViewContext(), file, isRecover -> {
                    if (isRecover && SimplifyUtil.checkMode()) {
                        SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                    }
                });
                // Progress is computed before num is incremented, so for 4 files the view shows 0,
                // 25, 50 and 75 with counts 0 to 3. The dialog closes in onNext after the loop
                // ends.
                int progress = 100 * num / scannerList.size();
                view.showWheelProgressDialog(progress, "正在努力恢复，已恢复" + num + "个文件");
                num++;
            }
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Boolean>(null) {
            @Override
            public void onNext(Boolean success) {
                // The single true emitted after the loop both closes the wheel dialog and
                // dismisses the loading indicator.
                view.closeWheelProgressDialog();
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void saveSelectedPaths(final List<String> selected, final List<String> suffixs) {
        addDisposable(Observable
                .create((final ObservableEmitter<List<File>> emitter) -> {
                    ArrayList<File> result = new ArrayList<>();
                    for (String selectStr : selected) {
                        File scanFile = new File(selectStr);
                        // Only selected paths that pass FileUtils.isFileExists are walked. Other
                        // paths add nothing.
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(scanFile)) {
                            LinkedList<File> sublist = new LinkedList<>();
                            File[] files = scanFile.listFiles();
                            // Each top-level entry is handled in turn. A file is reported
                            // directly, and hidden top-level files are skipped. A directory that
                            // passes isScanDirectory is queued. The while loop below then drains
                            // the queue before the next top-level entry is taken.
                            for (File file : files) {
                                if (!file.isDirectory()) {
                                    if (file.isHidden()) {
                                        continue;
                                    }// 略过隐藏文件
                                    String suffix = com.blankj.utilcode.util.FileUtils.getFileExtension(file);
                                    // The extension is lower-cased before lookup, so suffixs must
                                    // hold lower-case entries. A file named PHOTO.JPG matches only
                                    // if "jpg" is in the list.
                                    if (suffixs.contains(suffix.toLowerCase())) {
                                        if (view != null) {
                                            view.showPath(file.getAbsolutePath());
                                        }
                                    }
                                } else {
                                    if (isScanDirectory(file)) {
                                        sublist.add(file);
                                    }
                                }

                                // The LinkedList works as a FIFO queue (add at the tail,
                                // removeFirst at the head), so each subtree is walked
                                // breadth-first with no recursion. A null from listFiles, which
                                // happens for an unreadable path, is skipped. Files inside
                                // subdirectories are not tested for hidden status.
                                while (!sublist.isEmpty()) {
                                    File subfile = sublist.removeFirst();
                                    File[] files2 = subfile.listFiles();
                                    if (files2 == null) {
                                        continue;
                                    }

                                    for (File f : files2) {
                                        if (f.isDirectory()) {
                                            if (isScanDirectory(f)) {
                                                sublist.add(f);
                                            }
                                        } else {
                                            String suffix = com.blankj.utilcode.util.FileUtils.getFileExtension(f);
                                            if (suffixs.contains(suffix.toLowerCase())) {
                                                if (view != null) {
                                                    view.showPath(f.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<File>>(view) {
                                   @Override
                                   public void onNext(List<File> result) {
                                       // On success the loading dialog is dismissed and the view
                                       // is told the scan has finished. On error the dialog is
                                       // also dismissed and a scan-failure toast is shown.
                                       view.dismissLoadingDialog();
                                       view.showScanFinished();
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       super.onError(e);
                                       view.dismissLoadingDialog();
                                       view.showToast(view.getViewContext().getString(AppResources.StringRes.scan_file_fail));
                                   }
                               }
                )
        );
    }

    /**
     * A directory is rejected when its absolute path contains ImageScanDataDaoYp.excludeMarker,
     * compared case-insensitively. When the video-gallery setting is off, a directory named DCIM
     * in any case is also rejected. For example, /sdcard/dcim is skipped with the setting off and
     * entered with it on, unless its path contains the marker.
     */
    private boolean isScanDirectory(File file) {
        boolean isScan;
        if (SimplifySetConfigUtil.isScanerVideoGalley()) {
            isScan = !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
        } else {
            isScan = !file.getName().equalsIgnoreCase("DCIM")
                    && !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
        }
        return isScan;
    }

}
