/*
 * Finds .amr voice recordings on external storage, filters and sorts them, converts chosen ones to
 * mp3, and submits user feedback, reporting each result to RecordScanContract.View2. Each public
 * operation shows a loading or progress dialog, runs its work in an RxJava Observable composed
 * with RxUtils.rxSchedulerHelper and registered with addDisposable, and closes the dialog in both
 * onNext and onError. Scanning walks plain folders with java.io.File and Android/data paths
 * through a DocumentFile tree, wrapping each hit in a BackupFile. filterRecords stores its bounds
 * in public fields first, because matchesFilter and its helpers read those fields rather than
 * parameters.
 */
package app.nordanex;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import app.backup.model.BackupFile;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;
import app.picker.filter.AudioUriHelper;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;

import com.weicheng.amrconvert.AmrConvertUtils;

import com.blankj.utilcode.util.UriUtils;
import app.common.util.DirectoryUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音文件扫描
 */
public class RecordScanPresenter extends BasePresenter<RecordScanContract.View2> implements RecordScanContract.Presenter {

    // 筛选条件
    public long startTime = 0;
    /**
     * Filter bounds shared between filterRecords, which overwrites them on every call, and the
     * range checks that read them; endTime starts as the time the presenter was built, and maxSize
     * -1 means no upper size bound.
     */
    public long endTime = System.currentTimeMillis();
    public long minSize = 0;
    public long maxSize = -1;
    public boolean filterEnabled;

    /**
     * 文件越大，就排到越前面
     */
    public Comparator<BackupFile> nameLengthDesc = (object1, object2) -> {
        // Orders by File.length() in bytes, not by name: files of 5000 and 800 bytes compare as
        // -1, so the larger comes first; equal sizes return 0, which the stable Collections.sort
        // keeps in their filtered order.
        long val1 = object1.getFile().length();
        long val2 = object2.getFile().length();
        if (val1 > val2) {
            return -1;
        } else if (val1 < val2) {
            return 1;
        } else {
            return 0;
        }
    };
    /**
     * 文件越小，就排到越前面
     */
    public Comparator<BackupFile> nameLengthAsc = (object1, object2) -> {
        // Reverse of nameLengthDesc on byte size, so an 800-byte file sorts before a 5000-byte
        // one.
        long val1 = object1.getFile().length();
        long val2 = object2.getFile().length();
        if (val1 > val2) {
            return 1;
        } else if (val1 < val2) {
            return -1;
        } else {
            return 0;
        }
    };
    /**
     * 最近时间排在前面
     */
    public Comparator<BackupFile> modifiedDesc = (object1, object2) -> {
        // Orders by lastModified, newest first; a file whose lastModified reads 0, as File returns
        // when the time cannot be read, ends up last.
        long val1 = object1.getFile().lastModified();
        long val2 = object2.getFile().lastModified();
        if (val1 > val2) {
            return -1;
        } else if (val1 < val2) {
            return 1;
        } else {
            return 0;
        }
    };
    /**
     * 最远时间排在前面
     */
    public Comparator<BackupFile> modifiedAsc = (object1, object2) -> {
        // Oldest lastModified first, the reverse of modifiedDesc.
        long val1 = object1.getFile().lastModified();
        long val2 = object2.getFile().lastModified();
        if (val1 > val2) {
            return 1;
        } else if (val1 < val2) {
            return -1;
        } else {
            return 0;
        }
    };


    public void feedBackAdd(String content, String contact) {
        // The loading dialog opens before the request, and both onNext and onError dismiss it, so
        // every finished request closes it.
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(contact, content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse response) {
                        view.dismissLoadingDialog();
                        // Status 1 is the only success case: the server message is toasted and
                        // onFeedbackSuccess fires; any other status toasts the message without the
                        // success callback.
                        if (response.getStatus() == 1) {
                            view.showToast(response.getMsg());
                            view.onFeedbackSuccess();
                        } else {
                            view.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError lets ApiErrorObserver handle the failure before the dialog
                        // is closed.
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 创建录音文件
     *
     * @param amrFile amr文件
     * @return 录音文件
     */
    private BackupFile createRecord(File amrFile) {
        // New records start unchecked, so a fresh scan has no selection.
        BackupFile record = new BackupFile();
        record.setFile(amrFile);
        record.setChecked(false);
        try {
            // Takes characters 16 to 22 of the file name as the display name, so a 30-character
            // name yields 7 characters; a name shorter than 23 characters throws, the exception is
            // swallowed and the record keeps no name.
            String substring = amrFile.getName().substring(16, 23);
            record.setName(substring);
        } catch (Exception e) {
        }
        return record;
    }


    /**
     * 递归枚举语音文件
     *
     * @param rootFolderPath 根文件夹列表
     */
    private List<BackupFile> scanRecordFolders(List<String> rootFolderPath) {
        // The activity is only needed for the DocumentFile branch, which resolves tree and content
        // URIs through it.
        FragmentActivity activity = view.getViewContext();

        List<BackupFile> records = new ArrayList<>();
        List<String> handleNewMobileSystems = new ArrayList<>();

        for (String path : rootFolderPath) {

            // Paths that AppHelper.isAndroidDataPath accepts are deferred to the document-tree
            // walk after the loop; all others are listed directly with java.io.File.
            if (AppHelper.isAndroidDataPath(path)) {
                // Android/data 下的路径，需要单独处理
                handleNewMobileSystems.add(path);
            } else {
                File folder = new File(path);
                if (DirectoryUtils.isDirectory(folder)) {
                    LinkedList<File> folderList = new LinkedList<>();
                    // 枚举第一层文件，判断是否为amr格式，或者是文件夹
                    for (File subFile : folder.listFiles()) {
                        // After each first-level entry the queue is drained, so a subfolder found
                        // here is walked completely before the next first-level entry is examined.
                        if (subFile.isDirectory()) {
                            folderList.add(subFile);
                        } else if (subFile.getName().endsWith(".amr")) {
                            BackupFile record = createRecord(subFile);
                            records.add(record);
                        }
                        // 所有递归枚举文件夹的文件，如果是文件夹则继续枚举，如果是amr后缀则添加
                        while (!folderList.isEmpty()) {
                            // removeFirst together with adding at the tail gives breadth-first
                            // order; matching uses the case-sensitive .amr suffix, so a name
                            // ending in .AMR is not collected.
                            File firstFile = folderList.removeFirst();
                            // listFiles returns null for an unreadable folder, which is skipped.
                            File[] children = firstFile.listFiles();
                            if (children == null) {
                                continue;
                            }
                            for (File childFile : children) {
                                if (childFile.isDirectory()) {
                                    folderList.add(childFile);
                                } else if (childFile.getName().endsWith(".amr")) {
                                    BackupFile record = createRecord(childFile);
                                    records.add(record);
                                }
                            }
                        }
                    }
                }
            }
        }
        // 通过文档树枚举 Android/data 下的文件
        if (!ListUtils.isNullOrEmpty(handleNewMobileSystems)) {
            // 根目录
            DocumentFile documentFileR = DocumentFile.fromTreeUri(activity, Uri.parse(AudioUriHelper.toTreeUri(AudioUriHelper.ROOT_PATH + "Android/data")));
            String s1 = "documentFile.exists():" + documentFileR.exists();

            // Lists the root of the Android/data tree resolved through AudioUriHelper; its
            // first-level folders are all queued without checking them against the wanted paths.
            DocumentFile[] documentFiles = documentFileR.listFiles();
            LinkedList<DocumentFile> folderList = new LinkedList<>();
            // 枚举第一层文件夹
            for (DocumentFile subFile : documentFiles) {
                if (subFile.isDirectory()) {
                    folderList.add(subFile);
                }
            }
            while (!folderList.isEmpty()) {
                DocumentFile firstFile = folderList.removeFirst();
                String name = firstFile.getUri().toString();
                for (DocumentFile subFile : firstFile.listFiles()) {
                    // A child is kept only if its URI and the content URI of some wanted path
                    // contain one another: ancestors of a wanted folder are kept so the walk can
                    // descend to it, everything beneath it is kept, and other branches are pruned.
                    boolean isNeedHandle = false;
                    for (String needHanldePath : handleNewMobileSystems) {
                        String needHand = AudioUriHelper.getContentUri(activity, needHanldePath).toString();
                        if ((subFile.getUri().toString().contains(needHand)) || needHand.contains(subFile.getUri().toString())) {
                            isNeedHandle = true;
                            break;
                        }
                    }
                    if (!isNeedHandle)
                        continue;
                    if (subFile.isDirectory()) {
                        folderList.add(subFile);
                    } else if (subFile.getName().endsWith(".amr")) {
                        BackupFile record = createRecordFromDocument(subFile);
                        records.add(record);
                    }
                }
            }
        }
        // Plain-folder hits come first in scan order, followed by document-tree hits; the list
        // stays unsorted until filterRecords runs.
        return records;
    }

    /**
     * 加载录音文件列表
     */
    public void loadRecords() {
        view.showLoadingDialog();
        addDisposable(Observable.<List<BackupFile>>create(e -> {
                    // The whole scan happens inside the Observable, which emits the complete list
                    // once and then completes.
                    List<String> folders = new ArrayList<>();
                    // Only this single app folder under Android/data is scanned.
                    folders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm");
                    List<BackupFile> records = scanRecordFolders(folders);
                    e.onNext(records);
                    e.onComplete();
                }).compose(RxUtils.rxSchedulerHelper()).

                subscribeWith(new ApiErrorObserver<List<BackupFile>>(view) {
                    @Override
                    public void onNext(List<BackupFile> records) {
                        view.dismissLoadingDialog();
                        view.showRecords(records);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed scan still closes the dialog and hands the view an empty list,
                        // so the screen shows no records rather than staying in a loading state.
                        throwable.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showRecords(new ArrayList<BackupFile>());
                    }

                }));
    }

    /**
     * 修改时间是否在筛选范围内
     *
     * @param file 录音文件
     * @return 是否在范围内
     */
    private boolean isModifiedInRange(File file) {
        // Both bounds are exclusive: with startTime 1000 and endTime 2000, files modified at 1000
        // or 2000 fail and one at 1500 passes; a lastModified of 0 fails against the default
        // startTime 0.
        return file.lastModified() > startTime && file.lastModified() < endTime;
    }


    /**
     * 由文档文件创建录音文件
     */
    private BackupFile createRecordFromDocument(DocumentFile amrFile) {
        BackupFile record = new BackupFile();
        // Unlike createRecord, the File comes from converting the document URI with
        // UriUtils.uri2File; the name slicing is the same as in createRecord.
        record.setFile(UriUtils.uri2File(amrFile.getUri()));
        record.setChecked(false);
        try {
            String substring = amrFile.getName().substring(16, 23);
            record.setName(substring);
        } catch (Exception e) {
        }
        return record;
    }

    /**
     * 导出录音文件
     *
     * @param activity 当前Activity
     * @param recods   录音文件
     */
    public void exportRecords(Activity activity, List<BackupFile> recods) {
        // The dialog opens at 0 percent, each loop step updates it from the emitting code, and
        // both onNext and onError close it.
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.<Integer>create(e -> {
            // i counts the records handled before the current one, while exported counts only
            // conversions that returned a path, so failures are left out of the final count.
            int i = 0;
            int exported = 0;
            for (BackupFile record : recods) {
                String mp3 = convertToMp3(activity, record.getFile().getAbsolutePath());
                if (mp3 != null) {
                    exported++;
                }
                // Progress is computed before i is incremented: with 4 records the dialog shows 0,
                // 25, 50 and 75 percent and never 100 inside the loop; an empty list skips the
                // loop, so there is no division by zero and 0 is emitted.
                int progress = i * 100 / recods.size();
                view.showWheelProgressDialog(progress, "正在努力导出，已导出" + i + "个文件");
                i++;
            }
            // Emits once after all records; the view receives only the count, not the mp3 paths.
            e.onNext(exported);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(view) {

                    @Override
                    public void onNext(Integer infos) {
                        view.closeWheelProgressDialog();
                        view.showExportedCount(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.closeWheelProgressDialog();
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 将录音文件转化为mp3文件
     *
     * @param activity 当前Activity
     * @param amrPath  录音文件地址
     * @return mp3文件地址
     */
    private String convertToMp3(Activity activity, String amrPath) {
        File amrFile = new File(amrPath);
        // Every export goes to one fixed folder under external storage, which mkdirs creates when
        // it is missing.
        String musicDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Music/数据恢复中心/语音导出";
        File musicDirFile = new File(musicDir);
        if (!musicDirFile.exists()) {
            musicDirFile.mkdirs();
        }
        // Only the first ".amr" in the name is replaced; the mp3 path is returned only when
        // conversion succeeded, otherwise null.
        String mp3Path = musicDir + File.separator + amrFile.getName().replace(".amr", ".mp3");
        long time1 = System.currentTimeMillis();
        boolean result = false;
        // Conversion is attempted when the amr file exists or reports a nonzero length; otherwise
        // result stays false and null is returned.
        if (amrFile.exists() || amrFile.length() > 0) {
            time1 = System.currentTimeMillis();
            result = AmrConvertUtils.convertToMp3(activity, amrPath, mp3Path);
            long time2 = System.currentTimeMillis();
        }
        long time2 = System.currentTimeMillis();
        // A null return is what exportRecords uses to leave a record out of the exported count.
        if (result) {
            return mp3Path;
        } else {
            return null;
        }
    }

    /**
     * 按条件筛选录音
     *
     * @param records   录音列表
     * @param sortType  排序方式
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param sizeMin   最小文件大小
     * @param sizeMax   最大文件大小
     * @param enabled   是否启用筛选
     */
    public void filterRecords(List<BackupFile> records, int sortType, long startTime, long endTime, long sizeMin, long sizeMax, boolean enabled) {
        // The bounds go into the fields before the Observable runs, because matchesFilter,
        // isSizeInRange and isModifiedInRange read the fields, not these parameters; the next call
        // replaces them.
        this.startTime = startTime;
        this.endTime = endTime;
        this.minSize = sizeMin;
        this.maxSize = sizeMax;
        this.filterEnabled = enabled;
        String ss = "this.sizemin:" + this.minSize;
        String sss = "this.sizemax:" + this.maxSize;
        view.showLoadingDialog();

        // The filtered result is built in a new list, so the caller's list is neither reordered
        // nor shortened.
        addDisposable(Observable.just(records).map(originRecords -> {
            List<BackupFile> infos = new ArrayList<>();

            // 筛选
            for (BackupFile record : originRecords) {
                // The size and time bounds apply only when filtering is enabled.
                if (!enabled || matchesFilter(record)) {
                    infos.add(record);
                }
            }
            // 排序
            switch (sortType) {
                // Types 0 and 1 order by byte size, 2 and 3 by modification time; any other value
                // leaves records in filter order, which is their original order.
                case 0:
                    Collections.sort(infos, nameLengthDesc);
                    break;
                case 1:
                    Collections.sort(infos, nameLengthAsc);
                    break;
                case 2:
                    Collections.sort(infos, modifiedDesc);
                    break;
                case 3:
                    Collections.sort(infos, modifiedAsc);
                    break;
            }
            return infos;
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<BackupFile>>(view) {
                    @Override
                    public void onNext(List<BackupFile> infos) {
                        view.dismissLoadingDialog();
                        String s = "infos:" + infos.size();
                        view.showFilteredRecords(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure while filtering or sorting ends with the loading dialog
                        // closed and a toast instead of a list.
                        view.dismissLoadingDialog();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                        String tag = RecordScanPresenter.this.logTag;
                    }
                }));
    }

    /**
     * 判断文件是否满足筛选条件
     *
     * @param record 录音文件
     * @return true | false
     */
    private boolean matchesFilter(BackupFile record) {
        // A null record is rejected; both size and time must pass, and the time check runs only
        // when the size check passes.
        if (record == null)
            return false;
        File amrFile = record.getFile();
        return isSizeInRange(amrFile) && isModifiedInRange(amrFile);
    }

    /**
     * 文件大小是否在范围内
     *
     * @param amrFile amr录音文件
     * @return 是否在范围内
     */
    private boolean isSizeInRange(File amrFile) {
        long size = amrFile.length();
        // maxSize -1 removes the upper bound; both bounds are exclusive, so with minSize 0 an
        // empty file is rejected, and with maxSize 1024 a file of exactly 1024 bytes is rejected
        // while one of 1023 bytes passes.
        if (maxSize == -1) {
            return size > minSize;
        } else {
            return size > minSize && size < maxSize;
        }
    }
}
