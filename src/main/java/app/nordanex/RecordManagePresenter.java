/*
 * Presents audio recordings to a FileBrowseContract.View2 screen. It scans folders into
 * AudioEntity lists, using java.io.File for ordinary paths and the DocumentFile tree API for
 * Android/data paths, and reads and updates entities through AudioRepository. It also filters them
 * by time window, groups them by day or name, and converts them to MP3 for sharing, merging or
 * export. Each public action runs its work inside Observable.create, passes through
 * RxUtils.rxSchedulerHelper, reports to the view from an ApiErrorObserver, and is tracked with
 * addDisposable. The size and modification-time fields form a shared filter window read by
 * isValidFile.
 */
package app.nordanex;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import app.audio.db.entity.AudioEntity;
import app.audio.db.service.AudioRepository;
import app.backup.model.BackupFile;
import app.backup.model.BackupGroup;
import app.backup.placeholder.BackupTypeFour;
import app.backup.util.MiscUtil;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.scheme.nav.SchemeUrls;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;
import app.util.StoragePaths;
import app.util.TimeFormatUtils;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.DocumentCopier;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.weicheng.amrconvert.AmrConvertUtils;

import app.common.util.FileIo;
import ext.tools.common.util.FileUtils2;
import app.common.util.DirectoryUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecordManagePresenter extends BasePresenter<FileBrowseContract.View2> implements FileBrowseContract.Presenter {

    public boolean selectMode;
    /**
     * Lower bound of the modification-time window used by isModifiedInRange; the test is strict,
     * so with the default 0 a file stamped exactly at the epoch is excluded.
     */
    public long minModifiedTime = 0L;
    /**
     * The upper bound is captured when the presenter is built, so until it is reassigned any file
     * modified after that moment falls outside the window.
     */
    public long maxModifiedTime = System.currentTimeMillis();
    /**
     * Size window in bytes for isSizeInRange; -1 for maxFileSize means no upper limit, and because
     * the lower test is strict the default 0 excludes empty files.
     */
    public long minFileSize = 0;
    public long maxFileSize = -1;

    /**
     * Sends feedback through dataManager, passing contact before content. A status of 1 counts as
     * success and also calls onDeleteSuccess on the view; any other status only shows the server
     * message.
     */
    public void feedBackAdd(String content, String contact) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(contact, content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse data) {
                        view.dismissLoadingDialog();
                        if (data.getStatus() == 1) {
                            view.showToast(data.getMsg());
                            view.onDeleteSuccess();
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer's error handling runs first, then the dialog opened
                        // above is closed.
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    /**
     * Converts one recording to MP3 inside the app cache and returns the new path. Paths that
     * AppHelper flags as Android/data locations are first copied through the DocumentFile API into
     * the tmp directory under the same file name; if the document is missing or the copy fails,
     * the original path is used unchanged. The output keeps the source file name inside
     * cacheDir/convertmp3, so two sources with the same name map to the same output path.
     */
    private String convertToCache(String filename) {
        String cacheName = StoragePaths.getTmpDir() + FileUtils2.getFileName(filename);
        if (AppHelper.isAndroidDataPath(filename)) {
            DocumentFile message = AudioUriHelper.getDocumentFile(view.getViewContext(), filename);
            if (message.exists()
                    && DocumentCopier.copyUri(view.getViewContext(), message.getUri(), new File(cacheName))) {
                filename = cacheName;
            }
        }
        File file = new File(filename);
        String targetDir = view.getViewContext().getCacheDir().getAbsolutePath() + File.separator + "convertmp3";
        File f = new File(targetDir);
        // Creates the output folder on first use.
        if (!f.exists()) {
            f.mkdirs();
        }
        String tmpFile = targetDir + File.separator + FileUtils2.getFileName(filename).replace("", "");
        boolean result = false;
        // A missing file has length 0, so conversion only runs for an existing source; otherwise
        // result stays false and the failure value is returned, which callers screen with
        // FileUtils2.isNotEmpty.
        if (file.exists() || file.length() > 0) {
            long startTime = System.currentTimeMillis();
            result = AmrConvertUtils.convertToMp3(view.getViewContext(), filename, tmpFile);
            long endTime = System.currentTimeMillis();
        }
        return result ? tmpFile : "";
    }

    /**
     * Orders by file size from largest to smallest, comparing File.length values rather than
     * names; equal sizes compare as 0, so a stable sort such as Collections.sort keeps their input
     * order.
     */
    public Comparator<BackupFile> byNameLengthDesc = (o1, o2) -> {
        if (o1.getFile().length() > o2.getFile().length()) {
            return -1;
        } else if (o1.getFile().length() < o2.getFile().length()) {
            return 1;
        }
        return 0;
    };

    /**
     * Same size comparison reversed: smallest file first.
     */
    public Comparator<BackupFile> byNameLengthAsc = (o1, o2) -> {
        if (o1.getFile().length() > o2.getFile().length()) {
            return 1;
        } else if (o1.getFile().length() < o2.getFile().length()) {
            return -1;
        }
        return 0;
    };

    /**
     * Newest modification time first; groupRecords, loadDirectory and the per-group sort all rely
     * on this order.
     */
    public Comparator<AudioEntity> byTimeDesc = (o1, o2) -> {
        if (o1.getModified() > o2.getModified()) {
            return -1;
        } else if (o1.getModified() < o2.getModified()) {
            return 1;
        }
        return 0;
    };

    /**
     * Oldest first; shareItems uses it so the merged audio runs in chronological order.
     */
    public Comparator<AudioEntity> byTimeAsc = (o1, o2) -> {
        if (o1.getModified() > o2.getModified()) {
            return 1;
        } else if (o1.getModified() < o2.getModified()) {
            return -1;
        }
        return 0;
    };

    /**
     * Plain lexicographic order of getName, which puts identical names next to each other for the
     * name grouping in groupRecords.
     */
    public Comparator<AudioEntity> byName = (o1, o2) -> o1.getName().compareTo(o2.getName());

    /**
     * Walks the given roots and builds an AudioEntity for each matching file. Ordinary paths are
     * walked with java.io.File, while paths AppHelper marks as Android/data are set aside and
     * walked afterwards through a DocumentFile tree. Entities found below the first level are also
     * stored through insertFileIfAbsent or insertMessageIfAbsent, so the repository grows as a
     * side effect of scanning.
     */
    private List<AudioEntity> scanAudioFiles(List<String> paths) {
        List<AudioEntity> list = new ArrayList<>();
        FragmentActivity context = view.getViewContext();
        List<String> documentPaths = new ArrayList<>();
        for (String p : paths) {
            // Deferred to the DocumentFile pass below instead of being read as a File.
            if (AppHelper.isAndroidDataPath(p)) {
                documentPaths.add(p);
                continue;
            }
            File f = new File(p);
            if (DirectoryUtils.isDirectory(f)) {
                File[] files = f.listFiles();
                // Breadth-first queue of folders still to visit under this root.
                LinkedList<File> tree = new LinkedList<>();
                for (File file : files) {
                    if (file.isDirectory()) {
                        tree.add(file);
                    } else {
                        // Matching direct children of the root become entities but, unlike deeper
                        // files, are not inserted into the repository.
                        if (file.getName().endsWith("")) {
                            list.add(AudioRepository.createAudioFromFile(file));
                        }
                    }
                    // The queue is drained after every direct child, so each subfolder added above
                    // is walked completely before the next child of the root is looked at.
                    while (!tree.isEmpty()) {
                        File folder = tree.removeFirst();
                        File[] subs = folder.listFiles();
                        // listFiles returns null for a folder that cannot be read; such folders
                        // are skipped.
                        if (subs == null) {
                            continue;
                        }
                        for (File sub : subs) {
                            if (sub.isDirectory()) {
                                tree.add(sub);
                            } else {
                                if (sub.getName().endsWith("")) {
                                    list.add(AudioRepository.createAudioFromFile(sub));
                                    AudioRepository.insertFileIfAbsent(sub.getPath());
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!ListUtils.isNullOrEmpty(documentPaths)) {
            // One tree URI for the whole Android/data folder is opened, and each requested path is
            // matched against URIs inside it.
            String folderSegments = AudioUriHelper.STORAGE_ROOT + "Android/data";
            DocumentFile documentRoot = DocumentFile.fromTreeUri(context, Uri.parse(AudioUriHelper.toTreeUri(folderSegments)));

            String exists = documentRoot.exists() + "";

            DocumentFile[] children = documentRoot.listFiles();
            LinkedList<DocumentFile> tree = new LinkedList<>();

            // Only directories at the top level are queued; files lying directly in Android/data
            // are not considered.
            for (DocumentFile f : children) {
                if (f.isDirectory()){
                    tree.add(f);
                }
            }
            while (!tree.isEmpty()) {
                DocumentFile folder = tree.removeFirst();
                String uristr = folder.getUri().toString();
                // A child is kept when its URI and a requested path's content URI contain one
                // another, that is, when the child lies on the way to the requested path or
                // beneath it. For example, if the request URI ends in data/A/files, the child
                // ending in data/A is contained in it and is descended into, while one ending in
                // data/B matches neither way and its whole subtree is skipped.
                for (DocumentFile f : folder.listFiles()) {
                    boolean shouldAdd = false;
                    for (String p : documentPaths) {
                        // The content URI is recomputed for every child and every requested path,
                        // so the cost grows with children times paths.
                        String uri = AudioUriHelper.getContentUri(context, p).toString();
                        if (f.getUri().toString().contains(uri)) {
                            shouldAdd = true;
                        } else if (uri.contains(f.getUri().toString())) {
                            shouldAdd = true;
                        }
                        if (shouldAdd) {
                            break;
                        }
                    }
                    if (shouldAdd) {
                        if (f.isDirectory()) {
                            tree.add(f);
                        } else {
                            if (f.getName().endsWith("")) {
                                // Entities built from a DocumentFile go through the message
                                // factory and insert rather than the File ones.
                                list.add(AudioRepository.createAudioFromMessage(f));
                                AudioRepository.insertMessageIfAbsent(f);
                            }
                        }
                    }
                }
            }
        }
        String times = System.currentTimeMillis() + "";
        String size = "list.size:" + list.size();
        return list;
    }

    /**
     * Both subscriptions are tracked with addDisposable and delivered on the main thread. A
     * BackupTypeFour event reloads every stored audio into showDeletedFiles, and a LoginEvent
     * resets the view to its empty state.
     */
    private void registerEvents() {
        addDisposable(EventBus.getInstance()
                .toObservable(BackupTypeFour.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // This repository read runs on the main thread, because observeOn moves
                    // delivery there before the lambda executes.
                    List<AudioEntity> list = AudioRepository.getAllAudios();
                    view.showDeletedFiles(list);
                })
        );
        addDisposable(EventBus.getInstance()
                .toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    view.showEmptyState();
                })
        );
    }

    /**
     * Converts one recording in the background, then posts a ShareFileEvent on the EventBus so
     * another subscriber performs the share. If conversion fails, the isNotEmpty check stops the
     * share without a toast; only a thrown exception reaches onError.
     */
    public void shareItem(AudioEntity audio) {
        view.showLoadingDialog();
        String filename = audio.getPath();
        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(convertToCache(filename));
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String mp3) {
                        view.dismissLoadingDialog();
                        if (FileUtils2.isNotEmpty(mp3)) {
                            ((AudioRepository) null).saveExtra(audio, mp3);

                            // 分享掉
                            ShareFileEvent event = new ShareFileEvent(view.getViewContext(), mp3);
                            EventBus.getInstance().post(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("");
                    }
                }));
    }

    /**
     * Scans one fixed app folder under external storage and shows the found entities through
     * showCopiedFiles. refresh only decides whether a loading dialog is shown and closed; errors
     * are printed and the view is not told.
     */
    public void loadItems(boolean refresh) {
        if (refresh)
            view.showLoadingDialog();
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/com.tencent.mm";
        addDisposable(Observable.create((ObservableEmitter<List<AudioEntity>> emitter) -> {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            List<AudioEntity> list = scanAudioFiles(paths);
            emitter.onNext(list);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<AudioEntity>>(view) {
                    @Override
                    public void onNext(List<AudioEntity> list) {
                        if (refresh) {
                            view.dismissLoadingDialog();
                        }
                        view.showCopiedFiles(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (refresh) {
                            view.dismissLoadingDialog();
                        }
                    }
                }));
    }

    /**
     * Loads the audios AudioRepository.getAudiosByName returns for dir, newest first, into
     * showMovedFiles; on error it clears the view through showDeletedFiles with an empty list.
     */
    public void loadDirectory(String dir) {
        view.showLoadingDialog();
        addDisposable(Observable.create((ObservableEmitter<List<AudioEntity>> emitter) -> {
            List<AudioEntity> list = AudioRepository.getAudiosByName(dir);
            Collections.sort(list, byTimeDesc);
            emitter.onNext(list);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<AudioEntity>>(view) {
                    @Override
                    public void onNext(List<AudioEntity> list) {
                        view.dismissLoadingDialog();
                        view.showMovedFiles(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showDeletedFiles(new ArrayList<>());
                    }
                }));
    }

    /**
     * Events are registered after super.attachView, and each call adds another pair of
     * subscriptions.
     */
    @Override
    public void attachView(FileBrowseContract.View2 view) {
        super.attachView(view);
        registerEvents();
    }

    /**
     * Merges several recordings into one shareable file. Each entity reuses its stored extra path
     * when present; otherwise it is converted and a non-empty MP3 path is collected. The collected
     * files are appended byte for byte into one file in the share directory, and on success
     * SimplifyUtil.subtractOneWatchAdFreeExportNum is charged list.size(), not the number actually
     * merged.
     */
    public void shareItems(List<AudioEntity> list) {
        view.showLoadingDialog();
        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> {
            List<String> paths = new ArrayList<>();
            // Sorting mutates the list the caller passed in.
            Collections.sort(list, byTimeAsc);
            for (AudioEntity audio : list) {
                // An entity whose extra is empty has no cached MP3 path yet.
                if (!FileUtils2.isNotEmpty(audio.getExtra())) {
                    String mp3 = convertToCache(audio.getPath());
                    ((AudioRepository) null).saveExtra(audio, mp3);
                    if (FileUtils2.isNotEmpty(mp3)) {
                        paths.add(mp3);
                    }
                } else {
                    paths.add(audio.getExtra());
                }
            }
            // The output name is the share directory followed by the current time in milliseconds
            // plus 3, with no extension; at time 1000 ms the file would be named 1003.
            String output = StoragePaths.getShareDir() +
                    (System.currentTimeMillis() + 3) + "";
            // appendFiles throws on any I/O error, which ends this Observable in onError and shows
            // a toast.
            appendFiles(output, paths);
            emitter.onNext(output);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        view.dismissLoadingDialog();
                        if (FileUtils2.isNotEmpty(s)) {
                            view.showPath(s);
                            SimplifyUtil.subtractOneWatchAdFreeExportNum(list.size());
                        } else {
                            view.showToast("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("");
                    }
                }));
    }

    /**
     * Shows every stored audio through showDeletedFiles, or an empty list if the read fails.
     */
    public void loadAll() {
        view.showLoadingDialog();
        addDisposable(Observable.create((ObservableEmitter<List<AudioEntity>> emitter) -> {
            List<AudioEntity> list = AudioRepository.getAllAudios();
            emitter.onNext(list);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<AudioEntity>>(view) {
                    @Override
                    public void onNext(List<AudioEntity> list) {
                        view.dismissLoadingDialog();
                        view.showDeletedFiles(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showDeletedFiles(new ArrayList<>());
                    }
                }));
    }

    /**
     * Same background conversion as shareItem, but the resulting path is handed to
     * view.showMessage instead of being shared.
     */
    public void convertItem(AudioEntity audio) {
        view.showLoadingDialog();
        String filename = audio.getPath();
        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(convertToCache(filename));
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        view.dismissLoadingDialog();
                        if (FileUtils2.isNotEmpty(s)) {
                            ((AudioRepository) null).saveExtra(audio, s);
                            view.showMessage(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("");
                    }
                }));
    }

    /**
     * Both bounds are exclusive: with min 100 and max 200, a lastModified of 150 passes while 100
     * and 200 fail.
     */
    private boolean isModifiedInRange(File file) {
        return file.lastModified() > minModifiedTime && file.lastModified() < maxModifiedTime;
    }

    /**
     * Turns a flat list into titled BackupGroups, either by calendar day when type is 0 or by
     * entity name for any other type. It reorders the caller's list and resets every converted
     * flag, then sorts each group newest first. When there is at least one group and
     * SchemeUrls.isVipEnabled is true, only the newest record of the first group is flagged
     * converted. Each group's enabled state is the modifiable argument.
     */
    private List<BackupGroup> groupRecords(List<AudioEntity> list, int type, boolean modifiable) {
        List<BackupGroup> groups = new ArrayList<>();
        long time = System.currentTimeMillis();
        if (type == 0) { // groupd by time
            // Day grouping needs newest-first order: a new group starts whenever a record is older
            // than the start of the current group's day. With records at D 15:00, D 09:00 and D-1
            // 20:00, the first sets time to D 00:00, the second is not earlier so it joins, and
            // the third is earlier so it opens a group for D-1.
            Collections.sort(list, byTimeDesc);
            for (AudioEntity audio : list) {
                audio.setConverted(false);
                // indexOf returns the first element equal to this one; for the head of the list
                // this opens the first group and replaces the initial clock value held in time.
                if (list.indexOf(audio) == 0) {
                    time = AppHelper.getDayStart(new Date(audio.getModified()));
                    BackupGroup group = new BackupGroup();
                    group.setEnabled(modifiable);
                    group.setTitle(TimeFormatUtils.formatDateFromMillis(time));
                    List<AudioEntity> records = new ArrayList<>();
                    records.add(audio);
                    group.setRecords(records);
                    groups.add(group);
                } else if (audio.getModified() < time) {
                    time = AppHelper.getDayStart(new Date(audio.getModified()));
                    BackupGroup group = new BackupGroup();
                    group.setEnabled(modifiable);
                    group.setTitle(TimeFormatUtils.formatDateFromMillis(time));
                    List<AudioEntity> records = new ArrayList<>();
                    records.add(audio);
                    group.setRecords(records);
                    groups.add(group);
                } else {
                    // Records at or after the current day start join the last group opened.
                    BackupGroup group = groups.get(groups.size() - 1);
                    group.getRecords().add(audio);
                }
            }
        } else { // groupd by name
            // Sorting by name makes equal names adjacent, so comparing with the previous name is
            // enough to detect a new group.
            Collections.sort(list, byName);
            String name = "";
            for (AudioEntity audio : list) {
                audio.setConverted(false);
                if (!audio.getName().equals(name)) {
                    name = audio.getName();
                    BackupGroup group = new BackupGroup();
                    group.setEnabled(modifiable);
                    // The group title prefers the entity's title, which updateItemPath sets, and
                    // falls back to the name.
                    group.setTitle(MiscUtil.isEmpty(audio.getTitle()) ? audio.getName() : audio.getTitle());
                    List<AudioEntity> records = new ArrayList<>();
                    records.add(audio);
                    group.setRecords(records);
                    groups.add(group);
                } else {
                    BackupGroup group = groups.get(groups.size() - 1);
                    group.getRecords().add(audio);
                }
            }
        }
        // Name groups were built in name order, so each is re-sorted by time; for day groups this
        // keeps the newest-first order.
        for (BackupGroup group : groups) {
            Collections.sort(group.getRecords(), byTimeDesc);
        }
        // Every group is created holding one record, so the first group always has an element at
        // index 0.
        if (groups.size() > 0 && SchemeUrls.isVipEnabled()) {
            List<AudioEntity> audios = groups.get(0).getRecords();
            audios.get(0).setConverted(true);
        }
        return groups;
    }

    /**
     * Converts each selected recording into the fixed export folder while updating a progress
     * dialog, then reports how many were processed. Progress is computed before the counter moves,
     * so four items report 0, 25, 50 and 75 percent, and the count passed to showCount equals
     * list.size() whatever each conversion returned.
     */
    public void exportItems(Activity context, List<AudioEntity> list) {
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.create((ObservableEmitter<Integer> emitter) -> {
            int i = 0;
            for (AudioEntity audio : list) {
                exportFile(context, audio.getPath());
                // The loop body runs only for a non-empty list, so the division never sees a zero
                // size.
                int progress = 100 * i / list.size();
                view.showWheelProgressDialog(progress, "正在努力导出，已导出" + i + "");
                i++;
            }
            emitter.onNext(i);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer count) {
                        view.closeWheelProgressDialog();
                        view.showCount(count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.closeWheelProgressDialog();
                        super.onError(e);
                        e.printStackTrace();
                    }
                })
        );
    }

    /**
     * Writes an MP3 copy of one recording into Music/数据恢复中心/语音导出 under external storage, keeping
     * the source file name and creating the folder when absent. Conversion runs only for an
     * existing source, and the target path is returned in both outcomes.
     */
    private String exportFile(Activity context, String filename) {
        File file = new File(filename);
        String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Music/数据恢复中心/语音导出";
        File f = new File(targetDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        String tmpFile = targetDir + File.separator + file.getName().replace("", "");
        boolean result = false;
        long oldtime = System.currentTimeMillis();
        if (file.exists() || file.length() > 0) {
            result = AmrConvertUtils.convertToMp3(context, filename, tmpFile);
        }
        long newtime = System.currentTimeMillis();
        return result ? tmpFile : tmpFile;
    }

    /**
     * A BackupFile passes only when it is non-null and its file satisfies both the size window and
     * the modification-time window held in the presenter's fields.
     */
    private boolean isValidFile(BackupFile file) {
        if (file == null) {
            return false;
        }
        File f = file.getFile();
        return isSizeInRange(f) && isModifiedInRange(f);
    }

    /**
     * With maxFileSize -1 only the strict lower bound applies: a minimum of 0 accepts a 1-byte
     * file and rejects an empty one; with a maximum of 500, a 500-byte file fails.
     */
    private boolean isSizeInRange(File file) {
        long size = file.length();
        if (maxFileSize == -1) {
            return size > minFileSize;
        }
        return size > minFileSize && size < maxFileSize;
    }

    /**
     * Groups the given list in the background and passes the result to showSelectedGroups. No
     * loading dialog is shown, and errors are only printed, so the view is not told of a failure.
     */
    public void loadGroups(List<AudioEntity> list, int type, boolean canEdit) {
        addDisposable(Observable.create((ObservableEmitter<List<BackupGroup>> emitter) -> {
            emitter.onNext(groupRecords(list, type, canEdit));
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<BackupGroup>>(view) {
                    @Override
                    public void onNext(List<BackupGroup> list) {
                        String size = "" + list.size();
                        view.showSelectedGroups(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Gives every entity in list that shares audio's name the title dir, both in memory and
     * through AudioRepository.updateTitleByName, so name groups built later by groupRecords show
     * dir as their title.
     */
    public void updateItemPath(List<AudioEntity> list, AudioEntity audio, String dir, int type) {
        String name = audio.getName();
        for (AudioEntity a : list) {
            if (a.getName().equals(name)) {
                a.setTitle(dir);
            }
        }
        AudioRepository.updateTitleByName(audio.getName(), dir);
    }

    /**
     * Filters the given list to entries modified strictly between starttime and endtime and shows
     * them through showAudioFiles; the input list is left unchanged and the result holds the same
     * entity objects.
     */
    public void loadItemsInRange(List<AudioEntity> list, long starttime, long endtime) {
        view.showLoadingDialog();
        addDisposable(Observable.create((ObservableEmitter<List<AudioEntity>> emitter) -> {
            List<AudioEntity> result = new ArrayList<>();
            String stinme = "" + starttime;
            String etime = "endtime:" + endtime;
            for (AudioEntity audio : list) {
                if (audio.getModified() > starttime && audio.getModified() < endtime) {
                    result.add(audio);
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<AudioEntity>>(view) {
                    @Override
                    public void onNext(List<AudioEntity> list) {
                        view.dismissLoadingDialog();
                        String size = "" + list.size();
                        view.showAudioFiles(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }

                })
        );
    }

    /**
     * Applies the same exclusive time filter, groups the survivors with groupRecords, and shows
     * them through showGroups. Each successful load charges
     * SimplifyUtil.subtractNoTViPCanDeleteCount once, even when the window yields no groups.
     */
    public void loadGroupsInRange(List<AudioEntity> list, long starttime, long endtime, int type, boolean canEdit) {
        view.showLoadingDialog();
        addDisposable(Observable.create((ObservableEmitter<List<BackupGroup>> emitter) -> {
            List<AudioEntity> nlist = new ArrayList<>();
            String stinme = "" + starttime;
            String etime = "endtime:" + endtime;
            for (AudioEntity a : list) {
                if (a.getModified() > starttime && a.getModified() < endtime) {
                    nlist.add(a);
                }
            }
            emitter.onNext(groupRecords(nlist, type, canEdit));
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<BackupGroup>>(view) {
                    @Override
                    public void onNext(List<BackupGroup> list) {
                        view.dismissLoadingDialog();
                        String size = "" + list.size();
                        view.showGroups(list);
                        SimplifyUtil.subtractNoTViPCanDeleteCount(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Concatenates the listed files, in list order, onto the end of fileLast by opening each one
     * and writing it with FileIo.writeStream in append mode. Because it appends, any bytes already
     * in fileLast stay in front. Any exception is printed and rethrown, so files after the failing
     * one are not written.
     */
    public static void appendFiles(String fileLast, List<String> files) throws IOException {
        try {
            File apkFile = new File(fileLast);
            for (String str : files) {
                InputStream input = new FileInputStream(str);//二进制输入流
                FileIo.writeStream(apkFile, input, true);//追加写入合并文件中
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
