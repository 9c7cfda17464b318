/*
 * Scans storage for images and for JPEG data carved out of raw file bytes, gathering ImageInfo
 * entries in a shared list and reporting progress as ImageScan states on a LiveData. A scan
 * request is queued and run by one consumer thread, which resolves storage roots and calls
 * scanPaths; that method spreads directory tasks over a pool of up to five threads and blocks
 * until a watcher thread finds the scan idle or stopped. Each file gets a config that picks its
 * suffix and applies format, time, exclusion, path and app-folder filters before processing. The
 * static searchStop flag, set by stopScan, is polled throughout and picks STOP over END_SCAN.
 */
package cn.misatix.data.recover.core.recover.dao;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;

import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import app.base.manager.EventBus;
import app.base.AppUtils;
import app.recover.core.AppHolder;
import app.recover.scan.ScanPathUtil;
import app.image.holder.ImageInfoHolder;
import app.imagescan.FileItem;
import app.imagescan.ScanManager;
import app.imagescan.disk.DiskUtils;
import app.media.scan.FormatInfo;
import app.media.scan.JpegFileType;
import scan.config.ImageScanConfig;
import app.common.base.feature.core.scan.thread.pool.AsyncTaskRunner;
import app.storage.media.FileOpenUtil;
import app.storage.media.FileStorageUtil;
import app.storage.media.ImageProbe;
import app.picker.filter.AudioUriHelper;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.tormevex.Image;

/**
 * Instance state is shared by every scan task on the pool threads; counters read by the watcher
 * are atomics, while taskCount, foundCount and the filter fields are plain fields written without
 * a lock.
 */
public class ImageScanDataDao {

    /**
     * Any path containing this name, compared in lower case, is skipped by isAllowed,
     * getScanConfig and both file filters, so files under it are never reported.
     */
    public static final String RECOVER_DIR_NAME = "数据恢复中心";
    /**
     * Has the same value as the initial idleTimeout; the watcher reads the instance field
     * idleTimeout, not this constant.
     */
    public static final long DEFAULT_IDLE_TIMEOUT = 2000L;
    /**
     * Static, so one stopScan call stops every instance and the static nested filter sees it too;
     * scanPaths sets it back to false at the start of each scan.
     */
    public static AtomicBoolean searchStop = new AtomicBoolean(false);
    /**
     * Single thread that runs TaskQueueConsumer for the life of the instance, so two scans never
     * run at the same time.
     */
    public ExecutorService queueExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set to true by ScanTimeoutWatcher when it releases a scan; within this class only
     * setScanFinished sets it back.
     */
    public boolean scanFinished;
    /**
     * Only JPEG scanning is on by default; scanJpeg and scanPng gate getScanConfig, isImageFile
     * and the content probe results.
     */
    public AtomicBoolean scanJpeg = new AtomicBoolean(true);
    public AtomicBoolean scanPng = new AtomicBoolean(false);
    /**
     * Files, documents and carved images smaller than this many bytes are dropped; 0 lets every
     * size through this check.
     */
    public AtomicLong minFileSize = new AtomicLong(0);

    public boolean isScanFinished() {
        return scanFinished;
    }

    /**
     * Created fresh by each scanPaths call and set back to null once that scan ends; submitTask
     * drops tasks while it is null or shut down.
     */
    public ExecutorService scanPool = null;
    /**
     * True from the start of ScanStateTask until its end state is posted; postChange posts only
     * while it is true.
     */
    public AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Unbounded, so enqueueScan never blocks; TaskQueueConsumer trims it to the newest request
     * after each scan.
     */
    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();
    /**
     * Progress posts reuse the current value with a new state and count, while start, end and
     * selection posts send a new ImageScan.
     */
    public MutableLiveData<ImageScan> scanLiveData = new MutableLiveData();
    /**
     * Counts probed images across all scans (it is not reset here); every thirtieth one triggers a
     * CHANGE post.
     */
    public AtomicInteger processedCount = new AtomicInteger(0);
    /**
     * Replaced with a zero-permit semaphore at the start of each scan, so scanPaths waits until
     * the watcher releases it once.
     */
    public Semaphore finishSemaphore = new Semaphore(0);
    /**
     * Wall-clock milliseconds of the last submit, task finish or per-file step; the watcher treats
     * the scan as busy until idleTimeout has passed since it.
     */
    public AtomicLong lastActiveTime = new AtomicLong(0);
    /**
     * Counts tasks handed to the pool and not yet finished, queued ones included, so the watcher
     * does not release while work is pending.
     */
    public AtomicInteger runningTasks = new AtomicInteger(0);

    public AtomicLong lastCheckTime = new AtomicLong(0);
    /**
     * Kept in step by select and setAllSelected; select clamps it at zero.
     */
    public AtomicInteger selectCount = new AtomicInteger(0);
    /**
     * Directory tasks submitted since the last clearData; scanPaths does not reset it. It is the
     * count sent with CHANGE and CHECK posts.
     */
    public int taskCount = 0;
    /**
     * Idle window in milliseconds that the watcher waits after the last activity before ending a
     * scan.
     */
    public long idleTimeout = 2000;
    /**
     * Files pass the time check only when lastModified is strictly between startTime and endTime;
     * with startTime 0, a lastModified of 0 fails.
     */
    public long startTime = 0;
    /**
     * Refreshed to the current time on each time check unless setEndTime has pinned it with
     * keepEndTime.
     */
    public long endTime = System.currentTimeMillis();
    public boolean keepEndTime = false;
    /**
     * Exclusive lower bound for inSizeRange; maxImageSize of -1 means no upper bound.
     */
    public long minImageSize = 0;
    public long maxImageSize = -1;
    /**
     * Chooses which ScanPathUtil list becomes excludePaths, from 0 to 5; see setClearType.
     */
    public int clearType = 0;
    /**
     * The value "全部" makes matchFormat accept every file; any other value is compared with the
     * file extension.
     */
    public String imageFormat = "全部";
    /**
     * Once set, every later large image goes into the list; nothing in this class sets it back to
     * false.
     */
    public boolean bigImagePosted = false;
    /**
     * 1024 * 200 = 204800 bytes; in processFile the first accepted image larger than this is
     * posted as an event instead of listed.
     */
    public long bigImageSize = 1024 * 200;
    /**
     * Scan roots; once it holds entries, getStoragePaths reuses it instead of asking the
     * StorageManager again.
     */
    public List<String> storagePaths = new ArrayList<>();
    /**
     * Written from pool threads during a scan and read by the UI; the synchronized wrapper locks
     * each single call.
     */
    public List<ImageInfo> imageInfos = Collections.synchronizedList(new ArrayList<>());
    /**
     * lastCount and foundCount drive the settle loop in ScanStateTask; foundCount also grows as
     * images are listed.
     */
    public int lastCount;
    public int foundCount;
    public final Application application;
    /**
     * Android/data paths from the last scoped-storage scan; DocumentTreeScanTask descends only
     * where its folder relates to one of them, and an empty list puts no limit.
     */
    public List<String> dataPaths = new ArrayList<>();
    public static ImageScanDataDao instance;
    /**
     * Substring that every file path must contain; empty means no path filter.
     */
    public String pathFilter = "";
    /**
     * Substrings that exclude a path wherever isNotExcluded is called; set by setClearType.
     */
    public List<String> excludePaths = new ArrayList<>();
    public List<String> wechatPaths = new ArrayList<>();
    public List<String> qqPaths = new ArrayList<>();


    /**
     * Does not start the queue consumer, so scans enqueued on an instance built this way are never
     * taken off the queue.
     */
    public ImageScanDataDao() {
        this.application = AppUtils.getApplication();
    }

    /**
     * Starts the single consumer thread that runs queued ScanStateTasks.
     */
    public ImageScanDataDao(Application application) {
        this.application = application;
        startQueueConsumer();
    }



    /**
     * Replaces the shared instance on each call, and each new instance starts its own consumer
     * thread.
     */
    public static ImageScanDataDao init(Application application) {
        instance = new ImageScanDataDao(application);
        return instance;
    }

    /**
     * The shared instance, made once (each init starts one more consumer thread).
     */
    public static ImageScanDataDao create(Application application) {
        return instance != null ? instance : init(application);
    }

    public void setScanFinished(boolean finished) {
        this.scanFinished = finished;
    }

    /**
     * The consumer loops forever, so this thread of queueExecutor stays busy for the life of the
     * instance.
     */
    private void startQueueConsumer() {
        this.queueExecutor.execute(new TaskQueueConsumer());
    }

    /**
     * Runs on the consumer thread and blocks it until the scan ends, so the next queued request
     * waits for this one.
     */
    private void scanPaths(List<String> paths) {
        searchStop.set(false);
        this.finishSemaphore = new Semaphore(0);
        int processors = Runtime.getRuntime().availableProcessors();
        // Pool size is the processor count capped at five; 8 processors give 5 threads and 4 give
        // 4.
        this.scanPool = Executors.newFixedThreadPool(processors > 5 ? 5 : processors);
        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) this.scanPool;
        threadPool.setKeepAliveTime(2, TimeUnit.SECONDS);
        // Start the idle clock before the watcher, so it does not fire at once on a stale
        // timestamp from the last scan.
        this.lastActiveTime.set(System.currentTimeMillis());
        // Each scan starts its own watcher thread. This is what ends the wait below, once no
        // submitted task is still queued or running.
        Executors.newSingleThreadExecutor().execute(new ScanTimeoutWatcher());
        // Under scoped storage, folders under Android/data are walked through the document tree,
        // while other roots still use File listing.
        if (FileOpenUtil.isScopedStorage()) {
            // paths under Android/data are scanned through the document tree
            List<String> localPaths = new ArrayList<>();
            List<String> appDataPaths = new ArrayList<>();
            for (String path : paths) {
                if (path.contains("Android/data")) {
                    appDataPaths.add(path);
                } else {
                    localPaths.add(path);
                }
            }
            // Only roots that exist and are directories get a task; others are skipped quietly.
            if (!ListUtils.isNullOrEmpty(localPaths)) {
                for (String localPath : localPaths) {
                    File directory = new File(localPath);
                    if (directory.exists() && directory.isDirectory()) {
                        submitTask(new DirectoryScanTask(directory));
                    }
                }
            }
            // Saved for DocumentTreeScanTask.isInDataPaths; if no root was under Android/data this
            // is empty and the whole tree is walked.
            dataPaths = appDataPaths;
            String bucketTree = AudioUriHelper.STORAGE_ROOT + "Android/data";
            // One tree task starts at Android/data on each scoped scan, whether or not any root
            // pointed there.
            DocumentFile documentFile = DocumentFile.fromTreeUri(AppHolder.getApplication(), Uri.parse(AudioUriHelper.toTreeUri(bucketTree)));
            submitTask(new DocumentTreeScanTask(documentFile));
        } else {
            for (String path : paths) {
                File directory = new File(path);
                if (directory.exists() && directory.isDirectory()) {
                    submitTask(new DirectoryScanTask(directory));
                }
            }
        }
        try {
            // Released once by ScanTimeoutWatcher; an interrupt is only logged and the scan winds
            // down at once.
            this.finishSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // shutdown lets tasks already in the pool finish, so images can still be added after this
        // point.
        this.scanPool.shutdown();
        this.scanPool = null;
        // Sends a final CHANGE with taskCount, which postChange skips if the scan was stopped.
        postChange(true);
    }

    /**
     * Drops the task once searchStop is set or the pool is gone; otherwise counts it and wraps it
     * so runningTasks falls even when the task throws.
     */
    private void submitTask(Runnable runnable) {
        if (!searchStop.get()) {
            // Refreshing the idle clock on submit keeps the watcher from releasing between one
            // task ending and the next starting.
            this.lastActiveTime.set(System.currentTimeMillis());
            ExecutorService pool = this.scanPool;
            if (pool != null && !pool.isShutdown()) {
                this.taskCount++;
                runningTasks.incrementAndGet();
                try {
                    pool.execute(() -> {
                        try {
                            runnable.run();
                        } finally {
                            lastActiveTime.set(System.currentTimeMillis());
                            runningTasks.decrementAndGet();
                        }
                    });
                } catch (RuntimeException e) {
                    runningTasks.decrementAndGet();
                    throw e;
                }
            }
        }
    }

    /**
     * Synchronized on the instance, the same lock ScanStateTask holds when it clears scanning and
     * posts the end state.
     */
    private synchronized void postChange(boolean refresh) {
        // none once the scan has posted its end state, which a later post would overwrite
        if (!searchStop.get() && scanning.get()) {
            // The count sent is directories submitted, not images found.
            int count = this.taskCount;
            this.scanLiveData.postValue(this.scanLiveData.getValue().setScanState(ImageScan.ImageScanState.CHANGE).setCount(count));
        }
    }

    /**
     * Lists one directory; files are processed inline on the same pool thread, and each
     * subdirectory becomes its own pool task, so the tree spreads across threads.
     */
    public class DirectoryScanTask implements Runnable {

        public File directory;

        public DirectoryScanTask(File directory) {
            this.directory = directory;
        }

        /**
         * Returns false for paths containing RECOVER_DIR_NAME and, when isScanerPicGalley is
         * false, also for a folder named DCIM in any case.
         */
        private boolean isAllowed(File file) {
            if (SimplifySetConfigUtil.isScanerPicGalley()) {
                return !file.getAbsolutePath().toLowerCase().contains(RECOVER_DIR_NAME.toLowerCase());
            } else {
                return !file.getName().equalsIgnoreCase("DCIM") && !file.getAbsolutePath().toLowerCase().contains(RECOVER_DIR_NAME.toLowerCase());
            }
        }

        @Override
        public void run() {
            if (searchStop.get()) {
                return;
            }
            // listFiles returns null when the path cannot be listed, which ends the task like an
            // empty folder.
            File[] listFiles = directory.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return;
            }
            for (File file : listFiles) {
                // Checked per entry so a stop ends even a large folder early.
                if (searchStop.get()) {
                    return;
                }
                if (file.isFile()) {
                    if (shouldScan(file)) {
                        // Only files whose config passes every filter are processed; the rest are
                        // skipped without any post.
                        ImageScanConfig config = getFileScanConfig(file);
                        if (config.isScanAll()) {
                            FileImageTask task = new FileImageTask(file, config);
                            // Each processed file refreshes the idle clock before its work starts.
                            lastActiveTime.set(System.currentTimeMillis());
                            task.run();
                        }
                    }
                } else if (file.isDirectory()) {
                    submitTask(new DirectoryScanTask(file));
                }
            }
        }

        /**
         * Returns true, so every regular file goes on to getFileScanConfig.
         */
        private boolean shouldScan(File file) {
            return true;
        }
    }

    /**
     * Returns the field itself, so callers share and can change the same list; the reflective
     * volume lookup runs only while it is empty.
     */
    public List<String> getStoragePaths(Context ctx) {
        if (!ListUtils.isNullOrEmpty(storagePaths)) {
            // Wildcard app entries are resolved only on this reuse path, for lists given through
            // setStoragePaths.
            resolveAppPaths();
            return storagePaths;
        }
        try {
            StorageManager storageManager = (StorageManager) ctx
                    .getSystemService(Context.STORAGE_SERVICE);

            // getVolumePaths is a hidden StorageManager method reached by reflection; any failure
            // is logged and the fallback below is used.
            Method getVolumePaths = StorageManager.class
                    .getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePaths.invoke(storageManager, new Object[]{});
            if (paths != null && paths.length > 0) {
                storagePaths.addAll(Arrays.asList(paths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection found nothing, the primary external storage root becomes the only scan
        // root.
        if (storagePaths.size() == 0 && Environment.getExternalStorageDirectory() != null) {
            storagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return storagePaths;
    }

    // Entries like ".../com.tencent.mm/*/sub" are replaced by the app folder; the part after "/*" is kept as a filter.
    private void resolveAppPaths() {
        List<String> weixinPath = new ArrayList<>();
        List<String> qqPath = new ArrayList<>();
        String val;
        for (String path : storagePaths) {
            val = path;
            if (val.contains("com.tencent.mm") && val.contains("/*/")) {
                wechatPaths.add(val.substring(val.indexOf("/*/") + 2));
                weixinPath.add(val);
            }
            if (val.contains("com.tencent.mobileqq") && val.contains("/*/")) {
                qqPaths.add(val.substring(val.indexOf("/*/") + 2));
                qqPath.add(val);
            }
        }
        if (!ListUtils.isNullOrEmpty(weixinPath)) {
            storagePaths.removeAll(weixinPath);
            storagePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm");
        }
        if (!ListUtils.isNullOrEmpty(qqPath)) {
            storagePaths.removeAll(qqPath);
            storagePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq");
        }
    }
    /**
     * Copies the given list; wildcard entries in it are resolved on the next getStoragePaths call.
     */
    public void setStoragePaths(List<String> list) {
        storagePaths = new ArrayList<>();
        this.storagePaths.addAll(list);
    }

    private void notifyChange() {
        postChange(false);
    }

    /**
     * Posts ADD_DATA on the current value unless the scan is stopped.
     */
    private void notifyAddData() {
        if (!searchStop.get()) {
            this.scanLiveData.postValue(this.scanLiveData.getValue().setScanState(ImageScan.ImageScanState.ADD_DATA));
        }
    }

    /**
     * Document counterpart of processFile; the deep-scan flag sends the document to JPEG carving,
     * otherwise it is listed as one image, with no large-image event here.
     */
    private void processDocument(DocumentFile documentFile, boolean isCache, ImageScanConfig config) {
        // The path comes from converting the document URI to a File, and is used both as the
        // stored path and for the modified time.
        String path = UriUtils.uri2File(documentFile.getUri()).getPath();
        if (isCache) {
            scanCacheDocument(documentFile);
        } else {
            // Documents below minFileSize are dropped before any probing.
            if (documentFile.length() < minFileSize.get()) {
                return;
            }
            ImageInfo item = new ImageInfo();
            item.setCache(0);
            item.setImgPath(path);
            item.setItemType(1);
            item.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(path));
            item.setImageType(ImageType.IMAGE);
            item.setImgSize(documentFile.length());
            item.setImgSizeStr(FileStorageUtil.formatSize(documentFile.length()));
            item.setImageSuffix(config.getSuffix());

            // Only documents whose probed width and height are both positive are counted or
            // listed; anything else is skipped without a progress post.
            int[] size = ImageProbe.getSizeFromDocument(documentFile);
            item.setImgWidth(size[0]);
            item.setImgHeight(size[1]);
            if (item.getImgWidth() > 0 && item.getImgHeight() > 0) {
                try {
                    if (!searchStop.get()) {
                        // inSizeRange rejects non-cache images under 5120 bytes and applies
                        // minImageSize and maxImageSize.
                        if (inSizeRange(item)) {
                            this.imageInfos.add(item);
                            this.foundCount++;
                        }
                    }
                    // Posts CHANGE on the 30th, 60th and later probed images, so UI updates are
                    // throttled.
                    if ((processedCount.incrementAndGet() % 30 == 0)) {
                        notifyChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks a document tree under Android/data, processing files inline and submitting subfolders
     * as new pool tasks.
     */
    public class DocumentTreeScanTask implements Runnable {

        public DocumentFile directory;

        public DocumentTreeScanTask(DocumentFile directory) {
            this.directory = directory;
        }

        /**
         * Tests this task's own folder, not the child; containment is checked both ways, so
         * ancestors of a data path pass as well as folders inside it.
         */
        private boolean isInDataPaths() {
            String path = UriUtils.uri2File(directory.getUri()).getPath();
            // With no data paths recorded every folder passes, so the whole tree is walked.
            if (ListUtils.isNullOrEmpty(dataPaths)) {
                return true;
            }
            for (String dataPath : dataPaths) {
                // Example: with data path ".../Android/data/x/files", the root ".../Android/data"
                // passes and all its subfolders are submitted; inside ".../Android/data/y" neither
                // string contains the other, so y's files are still processed but its subfolders
                // are not.
                if (path.contains(dataPath) || dataPath.contains(path)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns true for every file.
         */
        private boolean shouldScan(File file) {
            return true;
        }

        /**
         * Returns false for paths containing ImageScanDataDaoYp.excludeMarker, ignoring case, and
         * when isScanerPicGalley is false also for a folder named DCIM.
         */
        private boolean isAllowed(File file) {
            if (SimplifySetConfigUtil.isScanerPicGalley()) {
                return !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
            } else {
                return !file.getName().equalsIgnoreCase("DCIM") && !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDaoYp.excludeMarker.toLowerCase());
            }
        }

        @Override
        public void run() {
            if (searchStop.get()) {
                return;
            }
            DocumentFile[] files = directory.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (DocumentFile documentFile : files) {
                if (searchStop.get()) {
                    return;
                }
                if (documentFile.isFile()) {
                    // A null config means the document no longer exists, and it is skipped.
                    ImageScanConfig config = getDocumentScanConfig(documentFile);
                    if (config == null) {
                        continue;
                    }
                    if (config.isScanAll()) {
                        DocumentImageTask task = new DocumentImageTask(documentFile, config);
                        lastActiveTime.set(System.currentTimeMillis());
                        task.run();
                    }
                } else if (documentFile.isDirectory()) {
                    // The child's URI is turned back into a path so the excludePaths substrings
                    // can be matched against it.
                    String docDirPath = AudioUriHelper.toPath(documentFile.getUri().toString());
                    if (isNotExcluded(docDirPath) && isInDataPaths()) {
                        submitTask(new DocumentTreeScanTask(documentFile));
                    }
                }
            }
        }
    }

    /**
     * The deep-scan flag sends the file to JPEG carving; otherwise it is probed and listed as one
     * image.
     */
    private void processFile(File file, boolean isCache, ImageScanConfig config) {
        if (isCache) {
            scanCacheFile(file);
        } else {
            // Files below minFileSize are dropped before probing; the large-image check below uses
            // the file length set just after.
            if (file.length() < minFileSize.get()) {
                return;
            }
            ImageInfo item = new ImageInfo();
            item.setCache(0);
            item.setImgPath(file.getAbsolutePath());
            item.setItemType(1);
            item.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(file.getAbsoluteFile()));
            item.setImageType(ImageType.IMAGE);
            item.setImgSize(file.length());
            item.setImgSizeStr(FileStorageUtil.formatSize(file.length()));
            item.setImageSuffix(config.getSuffix());

            // Dimensions come from probing the path; width or height of 0 or less means the file
            // is not counted or listed.
            int[] size = ImageProbe.getSizeFromPath(item.getImgPath());
            item.setImgWidth(size[0]);
            item.setImgHeight(size[1]);
            if (item.getImgWidth() > 0 && item.getImgHeight() > 0) {
                try {
                    if (!searchStop.get()) {
                        if (inSizeRange(item)) {
                            // the first large image is sent out as an event instead of being listed
                            if (bigImagePosted == false && item.getImgSize() > bigImageSize) {
                                bigImagePosted = true;
                                EventBus.getInstance()
                                        .post(new ImageInfoHolder(item));
                            } else {
                                this.imageInfos.add(item);
                                this.foundCount++;
                            }
                        }
                    }
                    // Counted only for files with positive dimensions, whether or not they were
                    // listed; every thirtieth posts CHANGE.
                    if ((processedCount.incrementAndGet() % 30 == 0)) {
                        notifyChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Case-sensitive substring test on the absolute path; an empty or null filter lets every file
     * through.
     */
    private boolean matchPathFilter(File file) {
        if (TextUtils.isEmpty(pathFilter)) {
            return true;
        }
        return file.getAbsolutePath().contains(pathFilter);
    }

    public void setPathFilter(String pathChoose) {
        this.pathFilter = pathChoose;
    }

    /**
     * Empties the result list and the directory count only; selectCount, foundCount and
     * processedCount keep their values.
     */
    public void clearData() {
        if (this.imageInfos != null) {
            this.imageInfos.clear();
        }
        this.taskCount = 0;
    }

    /**
     * Applies from the next size check on, so setting it mid-scan affects only files not yet
     * processed.
     */
    public void setMinFileSize(long size) {
        minFileSize.set(size);
    }


    public void setImageFormat(String typeStr) {
        imageFormat = typeStr;
    }



    /**
     * Each case loads a different exclusion list from ScanPathUtil under the "img" group; a value
     * outside 0 to 5 leaves excludePaths as it was.
     */
    public void setClearType(int typeInt) {
        clearType = typeInt;
        switch (clearType) {
            case 0:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_all");
                break;
            case 1:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_qq");
                break;
            case 2:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_wx");
                break;
            case 3:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_dd");
                break;
            case 4:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_other");
                break;
            case 5:
                this.excludePaths = ScanPathUtil.getPaths("img", "clear_system_app");
                break;
        }
    }

    /**
     * Returns the live synchronized list, which can still grow while a scan is running.
     */
    public List<ImageInfo> getImageInfos() {
        return this.imageInfos;
    }

    /**
     * Run directly by DirectoryScanTask on its own thread rather than submitted to the pool.
     */
    public class FileImageTask implements Runnable {

        public File file;
        public ImageScanConfig config;

        public FileImageTask(File file, ImageScanConfig config) {
            this.file = file;
            this.config = config;
        }

        public void onScanned() {
            postChange(false);
        }

        @Override
        public void run() {
            // The deep-scan flag from the config decides between carving and listing.
            processFile(file, config.isDeepScan(), config);
            // The follow-up progress post goes through AsyncTaskRunner instead of running on the
            // scanning thread.
            AsyncTaskRunner.post(this::onScanned);
        }


    }


    /**
     * Run directly by DocumentTreeScanTask; unlike FileImageTask it returns early when the scan
     * has been stopped.
     */
    public class DocumentImageTask implements Runnable {

        public DocumentFile document;

        public DocumentImageTask(DocumentFile document, ImageScanConfig config) {
            this.document = document;
            this.config = config;
        }

        public ImageScanConfig config;

        public void onScanned() {
            postChange(false);
        }

        @Override
        public void run() {
            if (searchStop.get()) {
                return;
            }
            processDocument(document, config.isDeepScan(), config);

            AsyncTaskRunner.post(this::onScanned);
        }

    }

    // Releases the scan once no task is running or has been submitted for the idle timeout, or the scan is stopped.
    public class ScanTimeoutWatcher implements Runnable {

        @Override
        public void run() {
            while (true) {
                // The scan counts as active while some task is queued or running, or some task
                // was submitted or started an image within idleTimeout, 2000 ms by default. The
                // check runs every 500 ms, so release can come up to about half a second after
                // the scan goes idle.
                if ((System.currentTimeMillis() - lastActiveTime.get()) < idleTimeout || runningTasks.get() > 0) {
                    // A stop is noticed only while the scan is still busy, and it ends the wait
                    // without waiting for running tasks.
                    if (searchStop.get()) {
                        break;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // Releasing lets scanPaths shut the pool down and post the final count; scanFinished
            // is set just after.
            finishSemaphore.release();
            scanFinished = true;
        }
    }

    /**
     * One full scan run on the consumer thread: posts SCANNING, scans, waits for late results,
     * then posts STOP or END_SCAN.
     */
    public class ScanStateTask implements Runnable {

        @Override
        public void run() {

            try {
                scanning.set(true);
                scanLiveData.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.SCANNING));
                // Both counters start at 0, so the settle loop runs only if some image was counted
                // during the scan.
                lastCount = 0;
                foundCount = 0;
                scanPaths(getStoragePaths(application.getApplicationContext()));
                try {
                    // Example: with 12 images found, both counters become the list size, the
                    // thread sleeps 3000 ms and posts CHANGE; it loops again only if tasks still
                    // finishing after shutdown raised foundCount during the sleep.
                    while (lastCount < foundCount) {
                        lastCount = imageInfos.size();
                        foundCount = imageInfos.size();
                        Thread.sleep(3000);
                        notifyChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Under the same lock as postChange, any CHANGE post either finishes first or sees
                // scanning false and posts nothing, so the end state is the last post.
                synchronized (ImageScanDataDao.this) {
                    scanning.set(false);
                    scanLiveData.postValue(new ImageScan().setScanState(searchStop.get() ? ImageScan.ImageScanState.STOP : ImageScan.ImageScanState.END_SCAN));
                }
            } catch (Exception e) {
                scanning.set(false);
            }
        }

    }

    // Reads the document in half-buffer steps, keeping the previous half so headers across the boundary are found.
    private void scanCacheDocument(DocumentFile photoDocumentFile) {
        JpegFileType jpegFileType = new JpegFileType();
        final byte[] buffer = new byte[1 * 1024 * 1024];
        List<ImageInfo> foundInfos = new ArrayList<>();
        InputStream is = null;
        try {
            is = AppHolder.getApplication().getContentResolver().openInputStream(photoDocumentFile.getUri());
            int halfLength = buffer.length / 2;
            int readLength;
            long offset = 0;
            boolean partialBufferThatIsReadToEof = false;
            int leadingByte = 0;
            while (true) {
                System.arraycopy(buffer, halfLength, buffer, 0, halfLength);
                readLength = ((FileInputStream) is).read(buffer, halfLength, halfLength);
                // leadingByte is the previous read length, 0 on the first round and -1 after end
                // of stream, when nothing is scanned.
                for (int i = 0; i < leadingByte; i++) {
                    if (jpegFileType.isJpegHeaderAt(buffer, i)) {
                        // Each header found gets a new FileItem whose offset is the buffer
                        // position plus the bytes already passed.
                        FileItem file = new FileItem(jpegFileType, (FormatInfo) jpegFileType.getFormats().get(0), 0L);
                        String path = UriUtils.uri2File(photoDocumentFile.getUri()).getPath();
                        file.setPath(path);
                        file.setOffset(i + offset);
                        // analyze fills the carved size that the head, tail and size fields below
                        // are built from.
                        jpegFileType.analyze(null, file);
                        try {
                            Bitmap bitmap = file.getFileType().createPreview(null, file);
                            if (bitmap != null) {
                                ImageInfo info = new ImageInfo();
                                info.setCache(1);
                                info.setImgPath(path);
                                info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(path));
                                info.setItemType(1);
                                info.setHeadIndex(file.getOffset());
                                info.setImgSize(file.getSize());
                                // The tail index is the head offset plus carved size minus 2.
                                info.setTailIndex(info.getImgSize() + file.getOffset() - 2);
                                info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                                info.setImageType(ImageType.IMAGECACHE);
                                info.setImageSuffix(ImageSuffix.JPEG);
                                // Carved entries are gathered locally and added in one batch after
                                // the read, without inSizeRange or a stop check, and without width
                                // or height.
                                foundInfos.add(info);
                                this.foundCount++;
                                bitmap.recycle();
                            }
                            // Together with the loop step this skips the byte right after a
                            // header, whether or not a preview was made.
                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // offset tracks the file position of buffer index 0 for the next round.
                offset += leadingByte;
                if (partialBufferThatIsReadToEof) {
                    break;
                }
                // A short read or -1 marks end of stream; one more round then scans the bytes
                // still in the first half before stopping.
                if (readLength != halfLength) {
                    partialBufferThatIsReadToEof = true;
                }
                leadingByte = readLength;
            }
            DiskUtils.closeQuietly(is);
            imageInfos.addAll(foundInfos);
            notifyChange();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            DiskUtils.closeQuietly(is);
        }
    }

    /**
     * Returns null for a missing document; otherwise picks the suffix from the lower-cased
     * extension, and names ending ".0" or ".1" are treated as JPEG for deep scanning.
     */
    private ImageScanConfig getDocumentScanConfig(DocumentFile photoDocumentFile) {
        if (!photoDocumentFile.exists()) {
            return null;
        }
        ImageScanConfig config = new ImageScanConfig();
        String path = UriUtils.uri2File(photoDocumentFile.getUri()).getPath();
        String extension = com.blankj.utilcode.util.FileUtils.getFileExtension(path.toLowerCase());
        String displayName = photoDocumentFile.getName();
        switch (extension) {
            case "heic":
                config.setSuffix(ImageSuffix.HEIC)
                        .setDeepScan(false);
                break;
            case "jpg":
            case "jpeg":
                config.setSuffix(ImageSuffix.JPEG)
                        .setDeepScan(false);
                break;
            case "png":
                config.setSuffix(ImageSuffix.PNG)
                        .setDeepScan(false);
                break;
            case "gif":
                config.setSuffix(ImageSuffix.GIF)
                        .setDeepScan(false);
                break;
            case "webp":
                config.setSuffix(ImageSuffix.WEBP)
                        .setDeepScan(false);
                break;
            default:
                // ".0" is tested on the converted path and ".1" on the document's display name.
                if (path.toLowerCase()
                        .endsWith(".0")
                        || displayName.toLowerCase()
                        .endsWith(".1")) {
                    config.setSuffix(ImageSuffix.JPEG)
                            .setDeepScan(true);
                } else {
                    config.setSuffix(ImageSuffix.UNKNOWN)
                            .setDeepScan(false);
                }
        }
        File file = new File(path);
        // The double negation equals requiring all five checks: format, modified time, exclusions,
        // path filter and app sub-paths; any failing one leaves scanAll false.
        config.setScanAll(!(!matchFormat(config.isDeepScan(), file) || !inTimeRange(photoDocumentFile) || !isNotExcluded(file.getPath()) || !matchPathFilter(
                file) || !isInAppPaths(file.getPath())));
        return config;
    }

    /**
     * Config for FileListTask: cache mode keeps thumb, cache or gallery3d files that are not
     * recognised images, and normal mode keys on the extension.
     */
    private ImageScanConfig getScanConfig(File file, boolean isCache) {
        ImageScanConfig config = new ImageScanConfig();
        String path = file.getAbsolutePath();
        String fullPath = path.toLowerCase();
        // Paths inside RECOVER_DIR_NAME get UNKNOWN and are never scanned.
        if (path.toLowerCase()
                .contains(RECOVER_DIR_NAME.toLowerCase())) {
            config.setSuffix(ImageSuffix.UNKNOWN);
            config.setScanAll(false);
            return config;
        }
        boolean b = false;
        if (isCache) {
            if ((fullPath.contains(
                    "thumb") || fullPath.contains("cache")) || fullPath.contains("gallery3d")) {
                // Only non-image files in such folders are carved as JPEG, and only while scanJpeg
                // is on.
                if (!isImageFile(file)) {
                    config.setSuffix(ImageSuffix.JPEG);
                    b = scanJpeg
                            .get();
                }
            }
        } else {
            if (fullPath.endsWith(".jpg") || fullPath.endsWith(".jpeg")) {
                config.setSuffix(ImageSuffix.JPEG);
                b = scanJpeg
                        .get();
            } else if (fullPath.endsWith(".png")) {
                config.setSuffix(ImageSuffix.PNG);
                b = scanPng.get();
            } else if (fullPath.endsWith(".gif")) {
                // GIF and WEBP get a suffix but b stays false, so they are not scanned here.
                config.setSuffix(ImageSuffix.GIF);
            } else if (fullPath.endsWith(".webp")) {
                config.setSuffix(ImageSuffix.WEBP);
            } else {
                // Files with no known extension are probed by content; only a JPEG or PNG result
                // whose flag is on is scanned.
                ImageSuffix suffix = ImageProbe.detectTypeFromPath(path);
                b = (scanJpeg.get() && suffix == ImageSuffix.JPEG) || (scanPng
                        .get() && suffix == ImageSuffix.PNG);
                config.setSuffix(suffix);
            }
        }
        config.setScanAll(b);
        return config;
    }

    /**
     * Same suffix choice as getDocumentScanConfig, but both ".0" and ".1" are tested on the file
     * name and unknown files are probed by content for their suffix.
     */
    private ImageScanConfig getFileScanConfig(File file) {
        ImageScanConfig config = new ImageScanConfig();
        String path = file.getAbsolutePath();
        String extension = com.blankj.utilcode.util.FileUtils.getFileExtension(path.toLowerCase());
        String name = file.getName();
        switch (extension) {
            case "heic":
                config.setSuffix(ImageSuffix.HEIC)
                        .setDeepScan(false);
                break;
            case "jpg":
            case "jpeg":
                config.setSuffix(ImageSuffix.JPEG)
                        .setDeepScan(false);
                break;
            case "png":
                config.setSuffix(ImageSuffix.PNG)
                        .setDeepScan(false);
                break;
            case "gif":
                config.setSuffix(ImageSuffix.GIF)
                        .setDeepScan(false);
                break;
            case "webp":
                config.setSuffix(ImageSuffix.WEBP)
                        .setDeepScan(false);
                break;
            default:
                if (name.toLowerCase()
                        .endsWith(".0")
                        || name.toLowerCase()
                        .endsWith(".1")) {
                    config.setSuffix(ImageSuffix.JPEG)
                            .setDeepScan(true);
                } else {
                    ImageSuffix suffix = ImageProbe.detectTypeFromPath(path);
                    if (!(scanJpeg.get() && suffix == ImageSuffix.JPEG) && scanPng.get()) {
                        ImageSuffix pngSuffix = ImageSuffix.PNG;
                    }
                    config.setSuffix(suffix);
                }
        }
        // scanAll is true only when format, time, exclusion, path filter and app sub-path checks
        // all pass; the deep-scan flag makes matchFormat use its cache rule.
        config.setScanAll(!(!matchFormat(config.isDeepScan(), file) || !inTimeRange(file) || !isNotExcluded(file.getPath()) || !matchPathFilter(
                file) || !isInAppPaths(file.getPath())));
        return config;
    }

    public int getSelectCount() {
        return this.selectCount.get();
    }

    public MutableLiveData<ImageScan> getScanLiveData() {
        return this.scanLiveData;
    }

    public boolean isScanning() {
        return this.scanning.get();
    }

    /**
     * START_SCAN is posted at once; SCANNING follows when the consumer actually starts the task.
     */
    public void startScan() {
        this.scanLiveData.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.START_SCAN));
        enqueueScan();
    }

    /**
     * put never blocks on this unbounded queue; errors are only logged.
     */
    public void enqueueScan() {
        try {
            taskQueue.put(new ScanStateTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        stopScan();
    }

    /**
     * Tasks and the watcher poll this flag, so the scan winds down shortly after rather than at
     * once.
     */
    public void stopScan() {
        searchStop.set(true);
    }

    public void unselectAll() {
        setAllSelected(false);
    }

    public void selectAll() {
        setAllSelected(true);
    }

    /**
     * Marks every non-null entry, sets the count to the list size or to 0, and posts one CHECK
     * with taskCount.
     */
    private void setAllSelected(boolean isAll) {
        if (isAll) {
            for (int index = 0; index < imageInfos.size(); index++) {
                if ((imageInfos.get(index) != null)) {
                    imageInfos.get(index)
                            .setSelect(true);
                }
            }
            this.selectCount.set(imageInfos.size());
            this.scanLiveData.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK)
                    .setCount(taskCount));
        } else {
            for (int index = 0; index < imageInfos.size(); index++) {
                if ((imageInfos.get(index) != null)) {
                    imageInfos.get(index)
                            .setSelect(false);
                }
            }
            this.selectCount.set(0);
            this.scanLiveData.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK)
                    .setCount(taskCount));
        }
    }

    /**
     * The count moves by one per call without checking the item's previous state, and is clamped
     * at zero when deselecting.
     */
    public void select(boolean isSelect, ImageInfo item) {
        item.setSelect(isSelect);
        if (isSelect) {
            this.selectCount.incrementAndGet();
        } else {
            this.selectCount.decrementAndGet();
            if (this.selectCount.get() < 0) {
                this.selectCount.set(0);
            }
        }
        this.scanLiveData.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CLICK));
    }

    // Runs queued scans one after another; only the newest pending request is kept.
    public class TaskQueueConsumer implements Runnable {

        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until a scan request arrives; a returned runnable runs to
                    // completion before the queue is trimmed.
                    Runnable runnable = taskQueue.take();
                    if (runnable != null) {
                        runnable.run();
                    }
                    // poll removes the oldest entries; with three requests queued, two are dropped
                    // and the newest runs next.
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
     * Bounds are exclusive; a document with an unknown modified time reports 0 and fails while
     * startTime is 0 or more.
     */
    private boolean inTimeRange(DocumentFile photoDocumentFile) {
        if (!keepEndTime) {
            endTime = System.currentTimeMillis();
        }
        return photoDocumentFile.lastModified() > startTime
                && photoDocumentFile.lastModified() < endTime;
    }

    /**
     * Example: a 4000-byte listed image fails the 5120-byte floor; with minImageSize 0 and
     * maxImageSize -1 a 300 KB image passes. Carved entries skip the floor.
     */
    private boolean inSizeRange(ImageInfo item) {
        if (!item.getImageType()
                .equals(ImageType.IMAGECACHE) && item.getImgSize() < 1024 * 5) {
            return false;
        }
        if (maxImageSize == -1) {
            return item.getImgSize() > minImageSize;
        } else {
            // Both bounds are exclusive, so an image of exactly minImageSize or maxImageSize bytes
            // is rejected.
            return item.getImgSize() > minImageSize && item.getImgSize() < maxImageSize;
        }
    }

    /**
     * File.lastModified returns 0 for a missing file, which fails while startTime is 0 or more.
     */
    private boolean inTimeRange(File sameFile) {
        if (!keepEndTime) {
            endTime = System.currentTimeMillis();
        }
        return sameFile.lastModified() > startTime
                && sameFile.lastModified() < endTime;
    }

    /**
     * Pins endTime so the time checks stop moving it to now; nothing in this class unpins it.
     */
    public void setEndTime(long time) {
        this.endTime = time;
        keepEndTime = true;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setMaxImageSize(long fileSize) {
        this.maxImageSize = fileSize;
    }

    public void setMinImageSize(long fileSize) {
        this.minImageSize = fileSize;
    }

    /**
     * Extension match first, then a content probe; each type counts only while its flag is on.
     */
    private boolean isImageFile(File cacheFile) {
        String tailPath = cacheFile.getAbsolutePath();
        String path = tailPath.toLowerCase();
        boolean isMatch = false;
        if (scanJpeg.get() && (path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
            isMatch = true;
        }
        if (scanPng.get() && !isMatch && path.endsWith(".png")) {
            isMatch = true;
        }
        if (isMatch) {
            return isMatch;
        }
        ImageSuffix extractType = ImageProbe.detectTypeFromPath(tailPath);
        if (scanJpeg.get() && extractType == ImageSuffix.JPEG) {
            isMatch = true;
        }
        if (scanPng.get() && extractType == ImageSuffix.PNG) {
            isMatch = true;
        }
        return isMatch;
    }

    /**
     * Case-sensitive substring test; with an empty exclude list every path passes.
     */
    private boolean isNotExcluded(String path) {
        for (String excludePath : excludePaths) {
            if (path.contains(excludePath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Paths under the first app marker need one wechatPaths fragment, paths under either of the
     * other two markers need one qqPaths fragment, and an empty list or any other path passes.
     */
    private boolean isInAppPaths(String path) {
        if (path.contains("/com.tencent.mm")) {
            List<String> list = wechatPaths;
            if (ListUtils.isNullOrEmpty(list)) {
                return true;
            }
            for (String str : list) {
                if (path.contains(str)) {
                    return true;
                }
            }
            return false;
        } else if (path.contains("/com.tencent.mobileqq") || path
                .contains("/com.tencent.tim")) {
            List<String> qqList = qqPaths;
            if (ListUtils.isNullOrEmpty(qqList)) {
                return true;
            }
            for (String str : qqList) {
                if (path.contains(str)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * For deep-scanned files the extension is ignored and only "全部" or "jpg" passes; otherwise,
     * for example, a.png fails when imageFormat is "jpg".
     */
    private boolean matchFormat(boolean isCache, File sameFile) {
        if (isCache) {
            if (this.imageFormat.equals("全部")) {
                return true;
            }
            if (this.imageFormat.equals("jpg")) {
                return true;
            }
            return false;
        }
        if (this.imageFormat.equals("全部")) {
            return true;
        }
        // FileUtils.getFileExtension must return the same text as the imageFormat values to match.
        if (com.blankj.utilcode.util.FileUtils.getFileExtension(sameFile)
                .equals(this.imageFormat)) {
            return true;
        }

        return false;
    }

    /**
     * Substring match on the lower-cased type: "ext4" passes through "ext", "exfat" through "fat",
     * and "tmpfs" fails.
     */
    private boolean isSupportedFileSystem(String type) {
        String lowerType = type.toLowerCase(Locale.ROOT);
        return lowerType.contains("fat") || lowerType.contains("ext") || lowerType.contains("ntfs") || lowerType.contains("btrfs")
                || lowerType.contains("yaffs") || lowerType.contains("fuseblk") || lowerType.contains("usbfs") || lowerType.contains("iso9660")
                || lowerType.contains("f2fs") || lowerType.contains("hfs");
    }

    // Reads the file in half-buffer steps, keeping the previous half so headers across the boundary are found.
    private void scanCacheFile(File file) {
        String foundMessage = "Found file within " + file.getAbsolutePath();
        JpegFileType jpegFileType = new JpegFileType();
        final byte[] buffer = new byte[1 * 1024 * 1024];
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            int halfLength = buffer.length / 2;
            int readLength;
            long offset = 0;
            boolean partialBufferThatIsReadToEof = false;
            int leadingByte = 0;
            while (true) {
                System.arraycopy(buffer, halfLength, buffer, 0, halfLength);
                // read returns -1 at end of stream, which also ends the loop after one more
                // scanning round.
                readLength = is.read(buffer, halfLength, halfLength);
                for (int i = 0; i < leadingByte; i++) {
                    if (jpegFileType.isJpegHeaderAt(buffer, i)) {
                        FileItem item = new FileItem(jpegFileType, (FormatInfo) jpegFileType.getFormats().get(0), 0L);
                        item.setPath(file.getAbsolutePath());
                        item.setOffset(i + offset);
                        String positionMessage = "Found file within " + file.getAbsolutePath() + " at position " + item.getOffset();
                        jpegFileType.analyze(null, item);
                        String sizeMessage = "finallyBean.getFileSize():" + item.getSize();
                        try {
                            // A null preview means the header did not yield a usable image; the
                            // position after it is skipped and the search goes on.
                            Bitmap bitmap = jpegFileType.createPreview(null, item);
                            new StringBuilder().append("bitmap==null:").append(bitmap == null).toString();
                            if (bitmap == null) {
                                i++;
                                continue;
                            }
                            ImageInfo info = new ImageInfo();
                            info.setCache(1);
                            info.setImgPath(file.getAbsolutePath());
                            info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(file.getAbsoluteFile()));
                            info.setItemType(1);
                            info.setHeadIndex(item.getOffset());
                            info.setImgSize(item.getSize());
                            // The tail index is the head offset plus carved size minus 2, as in
                            // the document version.
                            info.setTailIndex(item.getSize() + item.getOffset() - 2);
                            info.setImageType(ImageType.IMAGECACHE);
                            info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                            info.setImageSuffix(ImageSuffix.JPEG);
                            info.setImgWidth(bitmap.getWidth());
                            info.setImgHeight(bitmap.getHeight());
                            String stopMessage = "this.searchStop.get():" + searchStop.get();
                            // Carving goes on after a stop, but new entries are no longer listed.
                            if (!searchStop.get()) {
                                imageInfos.add(info);
                                this.foundCount++;
                            }
                            bitmap.recycle();
                            i++;
                        } catch (Exception e) {
                            e.getMessage();
                            e.printStackTrace();
                        }
                    }
                }
                // offset moves by the bytes just scanned, keeping buffer index 0 in step with the
                // file position.
                offset += leadingByte;
                if (partialBufferThatIsReadToEof) {
                    break;
                }
                if (readLength != halfLength) {
                    partialBufferThatIsReadToEof = true;
                }
                leadingByte = readLength;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            DiskUtils.closeQuietly(is);
        }
    }

    /**
     * Takes head and tail offsets from Image.getHi and getTi for each index below getSize, then
     * reads those bytes to probe dimensions.
     */
    private void scanJpegCache(File file) {
        Image image = new Image();
        image.readFile(file.getAbsolutePath());
        if (image.isImage()) {
            long count = image.getSize();
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "r");
                long length = randomAccessFile.length();
                for (int index = 0; index < count; index++) {
                    ImageInfo info = new ImageInfo();
                    info.setCache(1);
                    info.setImgPath(file.getAbsolutePath());
                    info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(file.getAbsoluteFile()));
                    info.setItemType(1);
                    info.setHeadIndex(image.getHi((long) index));
                    info.setTailIndex(image.getTi((long) index));
                    info.setImageType(ImageType.IMAGECACHE);
                    // Example: head 100 and tail 5097 give 5097 - 100 + 2 = 5000 bytes.
                    info.setImgSize(info.getTailIndex() - info.getHeadIndex() + 2L);
                    if (info.getImgSize() < minFileSize.get()) {
                        continue;
                    }
                    info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                    info.setImageSuffix(ImageSuffix.JPEG);
                    int size = (int) info.getImgSize();
                    // Clamps to the file end: head 100, size 5000 and file length 3000 give 2900
                    // bytes read.
                    if (size + info.getHeadIndex() > length) {
                        size = (int) (length - info.getHeadIndex());
                        info.setImgSize(size);
                    }
                    byte[] bytes = new byte[size];
                    randomAccessFile.seek(info.getHeadIndex());
                    randomAccessFile.readFully(bytes, 0, size);
                    int[] imageSize = ImageProbe.getSizeFromBytes(bytes);
                    info.setImgWidth(imageSize[0]);
                    info.setImgHeight(imageSize[1]);
                    // Only entries with positive probed dimensions are listed, and only if not
                    // stopped and inside the size range.
                    if (info.getImgWidth() > 0 && info.getImgHeight() > 0) {
                        if (!searchStop.get() && inSizeRange(info)) {
                            imageInfos.add(info);
                        }
                        if (processedCount.incrementAndGet() % 30 != 0) {
                            notifyChange();
                        }
                    }
                }
            } catch (IOException ignored) {
                // entries read before the error are kept
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs whether or not the file held images; an IOException ends the loop but still reaches
        // this release.
        image.release();
    }

    public ScanManager getScanManager() {
        return ScanManager.getInstance();
    }

    /**
     * Directory filter for FileUtils.listFiles: any directory is accepted until searchStop is set,
     * which prunes the rest of the walk.
     */
    public static final class MyDirectoryFileFilter extends AbstractFileFilter implements Serializable {

        /**
         * Builds a new filter on each call rather than sharing one.
         */
        public static IOFileFilter INSTANCE(boolean isCache) {
            return new MyDirectoryFileFilter(isCache);
        }

        public static final long serialVersionUID = -991394813941491234L;
        public boolean cache;

        public MyDirectoryFileFilter(boolean isCache) {
            this.cache = isCache;
        }

        public MyDirectoryFileFilter() {
        }

        @Override
        public boolean accept(File dir) {
            boolean scan = false;
            String str = dir.getAbsolutePath();
            if (!searchStop.get()) {
                scan = dir.isDirectory();
            }
            if (cache) {

            } else {
            }
            return scan;
        }
    }

    /**
     * Collects every matching file under the directory with commons-io before processing any, then
     * posts one CHANGE at the end.
     */
    public class FileListTask implements Runnable {

        public final File directory;
        public final boolean cache;

        public FileListTask(File directory, boolean cache) {
            this.directory = directory;
            this.cache = cache;
        }

        @Override
        public void run() {
            // Cache mode picks CacheThumbFileFilter, otherwise LargeFileFilter; both stop
            // accepting once searchStop is set.
            for (File file : FileUtils.listFiles(directory, cache ? new CacheThumbFileFilter() : new LargeFileFilter(), MyDirectoryFileFilter.INSTANCE(cache))) {
                ImageScanConfig config = getScanConfig(file, cache);
                if (config.isScanAll()) {
                    processFile(file, cache, config);
                }
            }
            notifyChange();
        }
    }

    /**
     * Normal-mode file filter for FileListTask.
     */
    public class LargeFileFilter implements IOFileFilter {

        @Override
        public boolean accept(File dir, String name) {
            String str = dir.getAbsolutePath();
            // Rejects paths containing RECOVER_DIR_NAME or "tencent", compared in lower case.
            boolean scan = !searchStop.get() &&
                    !str.toLowerCase()
                            .contains(RECOVER_DIR_NAME.toLowerCase())
                    && !str.toLowerCase()
                    .contains("tencent".toLowerCase());
            return scan;
        }

        @Override
        public boolean accept(File dir) {
            boolean scan = false;
            if (!searchStop.get()) {
                // Accepts only regular files strictly larger than minFileSize; with the default 0,
                // empty files fail.
                scan = dir.isFile() && dir.length() > minFileSize.get();
            }
            return scan;
        }
    }

    /**
     * Cache-mode file filter for FileListTask.
     */
    public class CacheThumbFileFilter implements IOFileFilter {

        public CacheThumbFileFilter() {
        }

        @Override
        public boolean accept(File dir, String name) {
            String str = dir.getAbsolutePath();
            boolean scan = !searchStop.get() &&
                    !str.toLowerCase()
                            .contains(RECOVER_DIR_NAME.toLowerCase())
                    && !str.toLowerCase()
                    .contains("tencent".toLowerCase());
            return scan;
        }

        @Override
        public boolean accept(File dir) {
            // Taken together with the next line, a file passes only if its name contains cache,
            // thumb and gallery3d, isImageFile is false and the scan is not stopped; the name
            // tests are case-sensitive.
            boolean scan = dir.isFile() && dir.getName().contains("cache")
                    && dir.getName().contains("thumb") && dir.getName().contains("cache") &&
                    (dir.getName().contains("gallery3d") || isImageFile(dir));
            scan = scan && !searchStop.get() && !isImageFile(dir);
            return scan;
        }
    }
}
