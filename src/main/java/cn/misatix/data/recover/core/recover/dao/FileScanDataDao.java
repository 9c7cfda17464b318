/*
 * Scans storage volumes in the background and collects matching files as unselected FileSelectBean
 * results, publishing progress as ImageScan states through a LiveData. startScan or enqueueScan
 * puts a ScanTask on taskQueue, and the single QueueWorker thread runs it; ScanTask calls
 * scanPaths with the list from getStoragePaths. scanPaths submits DirectoryScanTask or
 * DocumentScanTask instances to a fixed pool of at most five threads. Each task lists one
 * directory, handles its files inline and submits its subdirectories as new tasks. Every
 * submission and entry refreshes lastActiveTime, and IdleWaitTask releases scanDone after
 * idleTimeoutMs without activity or once the static stopped flag is set, which lets scanPaths shut
 * the pool down.
 */
package cn.misatix.data.recover.core.recover.dao;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.documentfile.provider.DocumentFile;

import androidx.lifecycle.MutableLiveData;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;

import app.recover.core.AppHolder;
import app.recover.scan.ScanPathUtil;
import scan.task.FileScanRunnable;
import scan.image.FileScanTaskRunnable;
import scan.config.ImageScanConfig;
import app.common.base.feature.core.scan.thread.pool.AsyncTaskRunner;
import app.storage.media.FileOpenUtil;
import app.storage.media.ImageProbe;
import app.picker.filter.AudioUriHelper;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class FileScanDataDao {

    /**
     * Set only by createInstance, and each call replaces it with a new object.
     */
    public static FileScanDataDao instance;

    /**
     * Any path containing this text, compared in lower case, is skipped by buildScanResult and by
     * both filter classes.
     */
    public static final String DATA_RECOVERY_CENTER = "数据恢复中心";
    public static final String PRINT_LABEL = "打印";
    /**
     * Default for idleTimeoutMs: the scan ends once 2000 ms pass with no recorded activity.
     */
    public static final long SCAN_WAIT_MS = 2000L;
    public final Application application;
    public String configKey;
    public String configValue;
    /**
     * A single thread runs QueueWorker, so queued ScanTasks run one after another and never
     * overlap.
     */
    public ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    public AtomicBoolean jpgEnabled = new AtomicBoolean(true);
    public AtomicBoolean pngEnabled = new AtomicBoolean(false);
    /**
     * 30 * 1024 = 30720 bytes; when extensionFilter is empty, a file must be strictly larger than
     * this to be kept.
     */
    public AtomicLong minFileSize = new AtomicLong(30 * 1024L);
    /**
     * Static, so every instance shares it; scanPaths resets it to false at the start of each scan
     * and markStopped sets it.
     */
    public static AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Null between scans; submitScanTask drops any task while it is null or shut down.
     */
    public ExecutorService scanExecutor = null;
    public AtomicBoolean scanning = new AtomicBoolean(false);
    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public MutableLiveData<ImageScan> scanState = new MutableLiveData<>();
    public AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Replaced with a fresh zero-permit semaphore at the start of each scan; IdleWaitTask releases
     * it once.
     */
    public Semaphore scanDone = new Semaphore(0);
    /**
     * Time of the latest submission or directory entry; IdleWaitTask measures idleness from this
     * value.
     */
    public AtomicLong lastActiveTime = new AtomicLong(0);
    public AtomicLong scanStartTime = new AtomicLong(0);
    public AtomicInteger selectedCount = new AtomicInteger(0);
    /**
     * Counts accepted task submissions in submitScanTask, not files found, and is the count sent
     * with CHANGE and CHECK states.
     */
    public int scannedCount = 0;
    public long idleTimeoutMs = SCAN_WAIT_MS;
    /**
     * When empty, files are filtered by size only; otherwise only by whether their lower-case
     * extension is in the list.
     */
    public List<String> extensionFilter = new ArrayList<>();
    public List<String> storagePaths = new ArrayList<>();
    public boolean scanFinished;
    public List<FileSelectBean> results = new CopyOnWriteArrayList<>();

    /**
     * Filled by scanPaths in scoped-storage mode with the requested Android/data paths;
     * DocumentScanTask.isInAndroidData matches against it.
     */
    public List<String> androidDataPaths = new ArrayList<>();
    /**
     * Filled by setFilterConfig; isPathAllowed drops any path that contains one of these entries.
     */
    public List<String> excludeKeywords = new ArrayList<>();
    /**
     * Subpaths cut from wildcard entries by redirectTencentPaths; isAppPathAllowed keeps only
     * package files whose path contains one of them.
     */
    public List<String> mmPaths = new ArrayList<>();
    public List<String> qqPaths = new ArrayList<>();

    private void redirectTencentPaths() {
        List<String> deleted = new ArrayList<>();
        List<String> deletedQq = new ArrayList<>();
        for (int i = 0; i < storagePaths.size(); i++) {
            String path = storagePaths.get(i);
            if (path.contains("com.tencent.mm")) {
                if (path.contains("/*/")) {
                    String editPath = path.substring(path.indexOf("/*/") + 2);
                    mmPaths.add(editPath);
                    deleted.add(path);
                }
            }
            if (path.contains("com.tencent.mobileqq")) {
                if (path.contains("/*/")) {
                    String editPath = path.substring(path.indexOf("/*/") + 2);
                    qqPaths.add(editPath);
                    deletedQq.add(path);
                }
            }
        }
        // Only one whole package directory under external storage is added, however many wildcard
        // entries were removed.
        if (!ListUtils.isNullOrEmpty(deleted)) {
            storagePaths.removeAll(deleted);
            storagePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm");
        }
        if (!ListUtils.isNullOrEmpty(deletedQq)) {
            storagePaths.removeAll(deletedQq);
            storagePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq");
        }
    }

    /**
     * Plain case-sensitive substring test; an empty keyword list keeps every path.
     */
    private boolean isPathAllowed(String path) {
        for (String keyword : excludeKeywords) {
            if (path.contains(keyword)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Paths outside both package groups always pass. Inside a group, a path passes when no
     * subpaths were recorded or when it contains one of them; with mmPaths holding "/Download", a
     * file under that package passes only if its path contains "/Download".
     */
    private boolean isAppPathAllowed(String path) {
        if (path.contains("/com.tencent.mm")) {
            List<String> paths = mmPaths;
            if (ListUtils.isNullOrEmpty(paths)) {
                return true;
            }
            for (String p : paths) {
                if (path.contains(p)) {
                    return true;
                }
            }
            return false;
        }
        if (path.contains("/com.tencent.mobileqq") || path.contains("/com.tencent.tim")) {
            List<String> paths = qqPaths;
            if (ListUtils.isNullOrEmpty(paths)) {
                return true;
            }
            for (String p : paths) {
                if (path.contains(p)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Substring test on the lower-cased type, so "vfat" matches through "fat" and "ext4" through
     * "ext".
     */
    private boolean isSupportedFileSystem(String fsType) {
        String t = fsType.toLowerCase(Locale.ROOT);
        return t.contains("fat")
                || t.contains("ext")
                || t.contains("ntfs")
                || t.contains("btrfs")
                || t.contains("yaffs")
                || t.contains("fuseblk")
                || t.contains("usbfs")
                || t.contains("iso9660")
                || t.contains("f2fs")
                || t.contains("hfs");
    }

    /**
     * Called from the constructor; the worker then blocks on taskQueue for the life of the object.
     */
    private void startQueueWorker() {
        workerExecutor.execute(new QueueWorker());
    }

    private void refreshState() {
        updateChangeState(false);
    }

    /**
     * Changes the state of the ImageScan already held and posts it again, so scanState must
     * already hold a value.
     */
    private void notifyAddData() {
        if (!stopped.get()) {
            scanState.postValue(scanState.getValue().setScanState(ImageScan.ImageScanState.ADD_DATA));
        }
    }

    /**
     * A file is kept only while the scan is not stopped, when its length is above zero and when
     * its path passes both isPathAllowed and isAppPathAllowed; each kept file posts a CHANGE
     * state.
     */
    private void scanFile(File file) {
        try {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(file);
            bean.setSelected(false);
            // 文件为空不展示
            if (!stopped.get() && file.length() > 0 && isPathAllowed(file.getPath()) && isAppPathAllowed(file.getPath())) {
                // results is a thread-safe list that is written from several pool threads at once.
                results.add(bean);
                refreshState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the file is skipped.
        }
    }

    /**
     * Reads the configured format in lower case. In deep-scan mode it passes only when the setting
     * equals the literal or "jpg"; otherwise it passes on the literal or when the file's extension
     * equals the setting.
     */
    private boolean matchesFormat(boolean fileTypeJpg, File file) {
        String f = SimplifySetConfigUtil.getScanerPicForamt().toLowerCase();
        if (fileTypeJpg) {
            if (f.equals("全部")) {
                return true;
            }
            if (f.equals("jpg")) {
                return true;
            }
            return false;
        }
        if (f.equals("全部")) {
            return true;
        }
        return FileUtils.getFileExtension(file).equals(f);
    }

    /**
     * Runs on the QueueWorker thread and blocks it until scanDone is released, so no other
     * ScanTask can start while this one runs.
     */
    private void scanPaths(List<String> paths) {
        stopped.set(false);
        scanDone = new Semaphore(0);
        // The pool size is the core count capped at five: 8 cores give 5 threads and 4 cores give
        // 4.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        if (availableProcessors > 5) {
            availableProcessors = 5;
        }
        String processorInfo = "availableProcessors: " + availableProcessors;
        scanExecutor = Executors.newFixedThreadPool(availableProcessors);
        // Set before the watcher starts and any task is submitted. Otherwise a stale value from
        // an earlier scan could make the watcher release scanDone at once.
        lastActiveTime.set(System.currentTimeMillis());
        // A new single-thread executor runs the idle watcher for each scan.
        Executors.newSingleThreadExecutor().execute(new IdleWaitTask());

        // Under scoped storage, paths containing "Android/data" are split off; the other paths are
        // still listed through File, while Android/data is walked as a DocumentFile tree.
        boolean useDocumentApi = FileOpenUtil.isScopedStorage();

        if (useDocumentApi) {
            List<String> regularPaths = new ArrayList<>();
            List<String> androidDataPathsList = new ArrayList<>();
            for (String path : paths) {
                if (path.contains("Android/data")) {
                    androidDataPathsList.add(path);
                } else {
                    regularPaths.add(path);
                }
            }
            // 扫描普通路径
            if (!ListUtils.isNullOrEmpty(regularPaths)) {
                for (String path: regularPaths) {
                    File dir = new File(path);
                    if (dir.exists() && dir.isDirectory()) {
                        submitScanTask(new DirectoryScanTask(dir));
                    }
                }
            }
            // Kept so that DocumentScanTask recurses only toward or inside these requested paths.
            androidDataPaths = androidDataPathsList;

            // Android/data 目录通过 Uri 扫描
            String scanUri = AudioUriHelper.ROOT_PATH + "Android/data";
            // The tree is rooted at AudioUriHelper.ROOT_PATH plus "Android/data", and one
            // DocumentScanTask for it is submitted whether or not any Android/data path was
            // requested.
            DocumentFile documentFile = DocumentFile.fromTreeUri(AppHolder.getApplication(), Uri.parse(AudioUriHelper.toTreeUri(scanUri)));
            submitScanTask(new DocumentScanTask(documentFile));
        } else {
            for (String path: paths) {
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    submitScanTask(new DirectoryScanTask(dir));
                }
            }
        }
        // If interrupted, the exception is only logged and teardown goes ahead.
        try {
            scanDone.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // shutdownNow interrupts running tasks, and the null makes any late submitScanTask call do
        // nothing.
        scanExecutor.shutdownNow();
        scanExecutor = null;

        updateChangeState(true);
    }

    /**
     * lastActiveTime is stamped before the task runs, so the watcher sees the new work even if the
     * task takes a while to start.
     */
    private void submitScanTask(Runnable task) {
        if (stopped.get()) {
            return;
        }
        lastActiveTime.set(System.currentTimeMillis());
        ExecutorService executor = scanExecutor;
        if (executor != null && !executor.isShutdown()) {
            scannedCount++;
            executor.execute(task);
        }
    }

    /**
     * An enabled extension matches first; otherwise ImageProbe inspects the file. With the
     * defaults (jpg on, png off), "a.png" falls through to the probe and fails even when it
     * detects PNG, while "a.bin" passes if the probe detects JPEG.
     */
    private boolean isWantedImage(File file) {
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase();
        boolean matched = false;
        if (jpgEnabled.get() && (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            matched = true;
        }
        if (pngEnabled.get() && !matched && lower.endsWith(".png")) {
            matched = true;
        }
        if (matched) {
            return true;
        }
        ImageSuffix detected = ImageProbe.detectTypeFromPath(path);
        if (jpgEnabled.get() && detected == ImageSuffix.JPEG) {
            matched = true;
        }
        if (pngEnabled.get() && detected == ImageSuffix.PNG) {
            matched = true;
        }
        return matched;
    }

    /**
     * With an empty filter a 30720-byte file fails and a 30721-byte file passes. With a filter,
     * size is ignored and entries must be lower-case extensions without the dot.
     */
    private boolean isAllowedFile(File file) {
        String ext = FileUtils.getFileExtension(file).toLowerCase();
        if (extensionFilter.isEmpty()) {
            return file.length() > minFileSize.get();
        }
        return extensionFilter.contains(ext);
    }

    /**
     * Any directory whose path contains ImageScanDataDao.RECOVER_DIR_NAME is skipped; a directory
     * named DCIM is also skipped unless the video gallery setting is on.
     */
    private boolean isAllowedEntry(File entry) {
        if (SimplifySetConfigUtil.isScanerVideoGalley()) {
            return !entry.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.RECOVER_DIR_NAME.toLowerCase());
        }
        return !entry.getName().equalsIgnoreCase("DCIM")
                && !entry.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.RECOVER_DIR_NAME.toLowerCase());
    }

    /**
     * Starts the queue worker thread at once, so every instance owns a live thread.
     */
    public FileScanDataDao(Application application) {
        this.application = application;
        startQueueWorker();
    }

    public int getSelectedCount() {
        return selectedCount.get();
    }

    public boolean isScanning() {
        return scanning.get();
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    /**
     * START_SCAN is posted here; SCANNING follows only when QueueWorker picks up the task.
     */
    public void startScan() {
        scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.START_SCAN));
        enqueueScan();
    }

    /**
     * Only sets the flag: tasks return at their next check, and IdleWaitTask ends the scan within
     * one 500 ms sleep.
     */
    public void stopScan() {
        markStopped();
    }

    public void markStopped() {
        stopped.set(true);
    }

    /**
     * Resets the task-submission counter along with the list.
     */
    public void clearResults() {
        if (results != null) {
            results.clear();
        }
        scannedCount = 0;
    }

    /**
     * The queue is unbounded, so put does not wait; QueueWorker later keeps only the newest
     * pending task.
     */
    public void enqueueScan() {
        try {
            taskQueue.put(new ScanTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MutableLiveData<ImageScan> getScanState() {
        return scanState;
    }

    public List<FileSelectBean> getResults() {
        return results;
    }

    public void clearSelection() {
        applySelection(false);
    }

    /**
     * A new ImageScan each time, so files found before the first state reaches the screens still
     * show. Skipped once stopped.
     */
    private void updateChangeState(boolean force) {
        if (stopped.get()) {
            return;
        }
        // The count sent is the number of task submissions, read without locking from a field the
        // pool threads update.
        int count = scannedCount;
        scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHANGE).setCount(count));
    }

    /**
     * Selecting marks every non-null bean and sets the count to the list size; clearing unmarks
     * them all and sets it to zero. Both post CHECK with scannedCount.
     */
    private void applySelection(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i) != null) {
                    results.get(i).setSelected(true);
                }
            }
            selectedCount.set(results.size());
            scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK).setCount(scannedCount));
            return;
        }
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i) != null) {
                results.get(i).setSelected(false);
            }
        }
        selectedCount.set(0);
        scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK).setCount(scannedCount));
    }

    /**
     * Paths under DATA_RECOVERY_CENTER give UNKNOWN with scanAll false. With flag set, only thumb,
     * cache or gallery3d paths that isWantedImage rejects get JPEG and scanAll equal to
     * jpgEnabled. Without it the suffix comes from the extension or the probe: "b.gif" gives GIF
     * with scanAll false, and "a.png" gives PNG with scanAll equal to pngEnabled.
     */
    private ImageScanConfig buildScanResult(File file, boolean flag) {
        ImageScanConfig result = new ImageScanConfig();
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase();
        if (lower.contains(DATA_RECOVERY_CENTER.toLowerCase())) {
            result.setSuffix(ImageSuffix.UNKNOWN);
            result.setScanAll(false);
            return result;
        }
        boolean matchFlag = false;
        if (flag) {
            if (lower.contains("thumb") || lower.contains("cache") || lower.contains("gallery3d")) {
                if (!isWantedImage(file)) {
                    result.setSuffix(ImageSuffix.JPEG);
                    matchFlag = jpgEnabled.get();
                }
            }
        } else {
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                result.setSuffix(ImageSuffix.JPEG);
                matchFlag = jpgEnabled.get();
            } else if (lower.endsWith(".png")) {
                result.setSuffix(ImageSuffix.PNG);
                matchFlag = pngEnabled.get();
            } else if (lower.endsWith(".gif")) {
                result.setSuffix(ImageSuffix.GIF);
            } else if (lower.endsWith(".webp")) {
                result.setSuffix(ImageSuffix.WEBP);
            } else {
                ImageSuffix detected = ImageProbe.detectTypeFromPath(path);
                matchFlag = (jpgEnabled.get() && detected == ImageSuffix.JPEG)
                        || (pngEnabled.get() && detected == ImageSuffix.PNG);
                result.setSuffix(detected);
            }
        }
        result.setScanAll(matchFlag);
        return result;
    }

    /**
     * A known extension sets the suffix with deep scan off. Otherwise a name containing "cache",
     * ".thumb" or "gallery3d" means JPEG with deep scan on, and any other name takes the probed
     * type. For "x.cache" with the format set to "jpg", the result is JPEG, deep scan on and
     * scanAll true.
     */
    private ImageScanConfig buildImageInfo(File file) {
        ImageScanConfig info = new ImageScanConfig();
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase();
        String name = file.getName();
        int type = -1;
        switch (FileUtils.getFileExtension(lower)) {
            case "jpg":
            case "jpeg":
                type = 1;
                break;
            case "png":
                type = 2;
                break;
            case "gif":
                type = 3;
                break;
            case "webp":
                type = 4;
                break;
        }
        switch (type) {
            case 2:
                info.setSuffix(ImageSuffix.PNG).setDeepScan(false);
                break;
            case 1:
                info.setSuffix(ImageSuffix.JPEG).setDeepScan(false);
                break;
            case 3:
                info.setSuffix(ImageSuffix.GIF).setDeepScan(false);
                break;
            case 4:
                info.setSuffix(ImageSuffix.WEBP).setDeepScan(false);
                break;
            default:
                if (name.toLowerCase().contains("cache")
                        || name.toLowerCase().contains(".thumb")
                        || name.toLowerCase().contains("gallery3d")) {
                    info.setSuffix(ImageSuffix.JPEG).setDeepScan(true);
                } else {
                    ImageSuffix detected = ImageProbe.detectTypeFromPath(path);
                    boolean matched = (jpgEnabled.get() && detected == ImageSuffix.JPEG);
                    if (!matched && pngEnabled.get()) {
                        matched = detected == ImageSuffix.PNG;
                    }
                    info.setSuffix(detected);
                }
                break;
        }
        info.setScanAll(matchesFormat(info.isDeepScan(), file));
        return info;
    }

    /**
     * The Uri is turned into a File through UriUtils so the same path checks and bean type as
     * scanFile apply; the size test uses DocumentFile.length.
     */
    private void scanDocument(DocumentFile document) {
        try {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(UriUtils.uri2File(document.getUri()));
            bean.setSelected(false);
            if (!stopped.get() && document.length() > 0 && isPathAllowed(bean.getFile().getPath()) && isAppPathAllowed(bean.getFile().getPath())) {
                results.add(bean);
                refreshState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Skips the document on any exception, like scanFile.
        }
    }

    /**
     * Accepts a directory only while ImageScanDataDao.searchStop is unset; the cache flag is
     * stored but the result is computed without it.
     */
    public static final class MyDirectoryFileFilter extends AbstractFileFilter implements Serializable {
        public static final long serialVersionUID = -991394813941491234L;

        public boolean cache;

        public MyDirectoryFileFilter(boolean flag) {
            cache = flag;
        }

        public MyDirectoryFileFilter() {
        }

        public static IOFileFilter INSTANCE(boolean flag) {
            return new MyDirectoryFileFilter(flag);
        }

        @Override
        public boolean accept(File file) {
            String path = file.getAbsolutePath();
            boolean accepted = !ImageScanDataDao.searchStop.get() && file.isDirectory();
            if (!cache) {
            }
            return accepted;
        }
    }

    /**
     * Each call builds a new instance with its own queue worker thread and replaces the static
     * reference.
     */
    public static FileScanDataDao createInstance(Application application) {
        instance = new FileScanDataDao(application);
        return instance;
    }

    /**
     * Run directly on the pool thread that found the file, not submitted to the pool; after the
     * file is handled, a FileScanTaskRunnable wrapping this task is posted through
     * AsyncTaskRunner.
     */
    public class FileTask implements Runnable {

        public File file;

        public FileTask(File file) {
            this.file = file;
        }

        public void onFinished() {
            updateChangeState(false);
        }

        @Override
        public void run() {
            scanFile(file);
            AsyncTaskRunner.post(new FileScanTaskRunnable(this));
        }
    }

    /**
     * Files are handled inline on this thread, while each allowed subdirectory becomes a new
     * submitted task, so deeper levels spread across the pool.
     */
    public class DirectoryScanTask implements Runnable {

        public File directory;

        public DirectoryScanTask(File directory) {
            this.directory = directory;
        }

        @Override
        public void run() {
            if (stopped.get()) {
                return;
            }
            // listFiles returns null for a path that is not a directory or on an I/O error, so
            // unreadable directories end the task quietly.
            File[] entries = directory.listFiles();
            if (entries == null || entries.length == 0) {
                return;
            }
            for (File entry : entries) {
                // Stamping once per entry keeps a long listing from looking idle to the watcher,
                // and checking stopped per entry lets a stop take effect mid-directory.
                lastActiveTime.set(System.currentTimeMillis());
                if (stopped.get()) {
                    return;
                }
                if (entry.isFile()) {
                    if (isAllowedFile(entry)) {
                        FileScanDataDao.FileTask task = new FileScanDataDao.FileTask(entry);
                        lastActiveTime.set(System.currentTimeMillis());
                        task.run();
                    }
                } else if (entry.isDirectory()) {
                    if (isAllowedEntry(entry)) {
                        submitScanTask(new FileScanDataDao.DirectoryScanTask(entry));
                    }
                }
            }
        }
    }

    /**
     * The DocumentFile counterpart of FileTask: run inline by DocumentScanTask, then a
     * FileScanRunnable wrapping it is posted through AsyncTaskRunner.
     */
    public class DocumentFileTask implements Runnable {

        public DocumentFile document;

        public DocumentFileTask(DocumentFile document) {
            this.document = document;
        }

        public void onFinished() {
            updateChangeState(false);
        }

        @Override
        public void run() {
            scanDocument(document);
            AsyncTaskRunner.post(new FileScanRunnable(this));
        }
    }

    /**
     * Same rule as isAllowedFile, using the document's name and length.
     */
    private boolean isAllowedDocument(DocumentFile document) {
        String ext = FileUtils.getFileExtension(document.getName()).toLowerCase();
        if (extensionFilter.isEmpty()) {
            return document.length() > minFileSize.get();
        }
        return extensionFilter.contains(ext);
    }

    /**
     * Walks a DocumentFile tree with the same inline-file, submitted-subdirectory pattern as
     * DirectoryScanTask.
     */
    public class DocumentScanTask implements Runnable {

        public DocumentFile document;

        public DocumentScanTask(DocumentFile document) {
            this.document = document;
        }

        @Override
        public void run() {
            if (stopped.get()) return;

            // 遍历子文件
            DocumentFile[] files = document.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (DocumentFile file : files) {
                lastActiveTime.set(System.currentTimeMillis());
                if (stopped.get()) return;

                if (file.isFile()) {
                    // 如果是文件
                    if (isAllowedDocument(file)) {
                        FileScanDataDao.DocumentFileTask task = new FileScanDataDao.DocumentFileTask(file);
                        lastActiveTime.set(System.currentTimeMillis());
                        task.run();
                    }
                } else if (file.isDirectory()) {
                    // 如果是目录，递归扫描
                    if (isAllowedPath(UriUtils.uri2File(file.getUri()).getPath()) && isInAndroidData()) {
                        submitScanTask(new DocumentScanTask(file));
                    }
                }
            }
        }

        /**
         * Paths containing ImageScanDataDaoYp.excludeMarker are always rejected; paths ending in
         * "DCIM" are also rejected unless the picture gallery setting is on.
         */
        private boolean isAllowedPath(String path) {
            if (SimplifySetConfigUtil.isScanerPicGalley()) {
                return !path.toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
            }

            return !path.endsWith("DCIM") && !path.toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
        }

        /**
         * Containment is checked both ways, so with "/storage/emulated/0/Android/data/pkg"
         * requested, the parent ".../Android/data" and the child ".../pkg/files" pass while
         * ".../Android/data/other" fails. An empty list lets everything pass.
         */
        private boolean isInAndroidData() {
            String extraPath = UriUtils.uri2File(document.getUri()).getPath();
            if (ListUtils.isNullOrEmpty(androidDataPaths)) {
                return true;
            }
            for (String path : androidDataPaths) {
                if (extraPath.contains(path) || path.contains(extraPath)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * scanFinished is reset first and set again only by IdleWaitTask, so the final STOP or
     * END_SCAN state is posted only for a scan that reached the watcher's release.
     */
    public class ScanTask implements Runnable {

        ScanTask() {
        }

        @Override
        public void run() {
            try {
                scanning.set(true);
                scanFinished = false;
                scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.SCANNING));
                scanPaths(getStoragePaths(application.getApplicationContext()));
                String stopInfo = "poststop:" + scanState.toString();
                // updateChangeState posts nothing once stopped, so STOP here is the last state a
                // stopped scan reports.
                if (scanFinished) {
                    scanState.postValue(new ImageScan()
                            .setScanState(stopped.get() ? ImageScan.ImageScanState.STOP : ImageScan.ImageScanState.END_SCAN));
                }
            } catch (Exception e) {
                scanning.set(false);
            }
            scanning.set(false);

        }
    }

    public class QueueWorker implements Runnable {

        @Override
        public void run() {
            try {
                while (true) {
                    // take waits while the queue is empty; an interrupt or any exception from a
                    // task leaves the loop and ends this worker for good.
                    Runnable task = taskQueue.take();
                    if (task != null) {
                        task.run();
                    }
                    // 只保留最新的一个待执行任务
                    while (taskQueue.size() > 1) {
                        taskQueue.poll();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks every 500 ms. With the last activity at t=10000 and a 2000 ms timeout, the check at
     * 11500 keeps waiting and the one at 12000 exits, so the scan ends up to about 500 ms after
     * the timeout.
     */
    public class IdleWaitTask implements Runnable {
        @Override
        public void run() {
            // 在空闲超时或停止前等待，然后结束扫描
            while (System.currentTimeMillis() - lastActiveTime.get() < idleTimeoutMs) {
                if (stopped.get()) {
                    break;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set before the release: the waiting thread reads it as soon as scanPaths returns.
            scanFinished = true;
            scanDone.release();

        }
    }

    /**
     * The directory-and-name form tests the directory's path against DATA_RECOVERY_CENTER and a
     * second fixed marker, not the name; the file form keeps files larger than minFileSize.
     */
    public class LargeFileFilter implements IOFileFilter {

        @Override
        public boolean accept(File file, String name) {
            String path = file.getAbsolutePath();
            return !stopped.get() && !path.toLowerCase().contains(DATA_RECOVERY_CENTER.toLowerCase())
                    && !path.toLowerCase().contains("tencent".toLowerCase());
        }

        @Override
        public boolean accept(File file) {
            return !stopped.get() && file.isFile() && file.length() > minFileSize.get();
        }
    }

    public class ThumbCacheFileFilter implements IOFileFilter {

        /**
         * Same directory rule as LargeFileFilter.
         */
        @Override
        public boolean accept(File file, String name) {
            String path = file.getAbsolutePath();
            return !stopped.get() && !path.toLowerCase().contains(DATA_RECOVERY_CENTER.toLowerCase())
                    && !path.toLowerCase().contains("tencent".toLowerCase());
        }

        @Override
        public boolean accept(File file) {
            return file.isFile()
                    && file.getName().contains("cache")
                    && file.getName().contains("thumb")
                    && file.getName().contains("cache")
                    && (file.getName().contains("gallery3d") || isWantedImage(file))
                    && !stopped.get()
                    && !isWantedImage(file);
        }
    }

    public void setScanFinished(boolean value) {
        scanFinished = value;
    }

    /**
     * Replaces excludeKeywords at once, so a scan already running uses the new list for the files
     * it finds later.
     */
    public void setFilterConfig(String configValue, String configKey) {
        this.configKey = configKey;
        this.configValue = configValue;
        this.excludeKeywords = ScanPathUtil.getPaths(configValue, configKey);
    }

    /**
     * Stores the caller's list itself; entries are compared with lower-case extensions without the
     * dot.
     */
    public void setExtensionFilter(List<String> list) {
        extensionFilter = list;
    }

    public void setMinFileSize(long size) {
        minFileSize.set(size);
    }

    /**
     * The count is kept at zero or above: a deselect at 0 goes to -1 and is reset to 0. Each call
     * posts CLICK.
     */
    public void setImageSelected(boolean value, ImageInfo bean) {
        bean.setSelect(value);
        if (value) {
            selectedCount.incrementAndGet();
        } else {
            selectedCount.decrementAndGet();
            if (selectedCount.get() < 0) {
                selectedCount.set(0);
            }
        }
        scanState.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CLICK));

    }

    public void selectAll() {
        applySelection(true);
    }

    /**
     * Passes when the filter is empty or when the extension is not in the list.
     */
    private boolean isExtensionAllowed(File file) {
        String ext = FileUtils.getFileExtension(file).toLowerCase();
        if (extensionFilter.isEmpty()) {
            return true;
        }
        return !extensionFilter.contains(ext);
    }

    /**
     * Copied into a new list, so the changes redirectTencentPaths makes never reach the caller's
     * list.
     */
    public void setStoragePaths(List<String> list) {
        storagePaths = new ArrayList<>();
        storagePaths.addAll(list);
    }

    /**
     * A preset list is rewritten by redirectTencentPaths and returned as is. Otherwise volume
     * paths come from StorageManager.getVolumePaths through reflection, since it is not public SDK
     * API, with the external storage directory as fallback; the result is stored, so later calls
     * take the first branch.
     */
    public List<String> getStoragePaths(Context context) {
        if (!ListUtils.isNullOrEmpty(storagePaths)) {
            redirectTencentPaths();
            return storagePaths;
        }
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            String[] paths = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sm, new Object[0]);
            if (paths != null && paths.length > 0) {
                storagePaths.addAll(Arrays.asList(paths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storagePaths.size() == 0 && Environment.getExternalStorageDirectory() != null) {
            storagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return storagePaths;
    }
}
