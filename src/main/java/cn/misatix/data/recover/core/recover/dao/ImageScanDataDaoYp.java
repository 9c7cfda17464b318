/*
 * Scans device storage for recoverable images and publishes progress and results through a
 * LiveData of ImageScan. A start request goes onto a queue that one worker thread drains. That
 * thread runs MainScanTask, which walks the storage roots on a pool of at most five threads.
 * Folder tasks post subfolders back to the pool and handle eligible files inline, and the scan
 * blocks on a semaphore until IdleWaiter sees a quiet gap. Each file is classified by extension or
 * content probe, then either recorded whole with its dimensions or byte-scanned for embedded JPEG
 * headers. Results, counters and the shared stop flag live in fields that every task reads; when
 * Android/data is restricted, that tree is walked through DocumentFile instead of File.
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

import app.recover.core.AppHolder;
import scan.config.ImageScanConfig;
import app.imagescan.FileItem;
import app.imagescan.ScanManager;
import app.media.scan.FormatInfo;
import app.media.scan.JpegFileType;
import app.imagescan.disk.DiskUtils;
import scan.image.YpImageScanRunnable;
import app.common.base.feature.core.scan.thread.pool.AsyncTaskRunner;
import app.storage.media.FileOpenUtil;
import app.storage.media.FileStorageUtil;
import app.storage.media.ImageProbe;
import app.picker.filter.AudioUriHelper;

import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.blankj.utilcode.util.UriUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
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
 * Shared image scanner built on ImageScanDataDao. Callers configure filters through the setters,
 * call startScan, watch getScanLiveData, and read getImageInfos; selection state is kept on the
 * ImageInfo items and counted in selectedCount2.
 */
public class ImageScanDataDaoYp extends ImageScanDataDao {

    public static final String defaultTag = "打印22222";
    /**
     * Runs TaskQueueWorker for the life of the instance, so scans execute one at a time and never
     * on the caller's thread.
     */
    public ExecutorService workerExecutor = Executors.newSingleThreadExecutor();

    public final Application application2;

    /**
     * Format switches read by isCandidateFile and classifyFileType: JPEG is accepted by default,
     * PNG is not until set.
     */
    public AtomicBoolean includeJpeg = new AtomicBoolean(true);
    public AtomicBoolean includePng = new AtomicBoolean(false);
    /**
     * Size gate applied before any probing. addFileInfo and addDocumentInfo need length >= this
     * value, LargeFileFilter needs strictly greater, and carved JPEG segments below it are
     * skipped; 0 admits every length.
     */
    public AtomicLong minScanSize = new AtomicLong(0);

    /**
     * Both pools are created fresh by each startFileScan. fileScanPool is set to null once the
     * scan ends, which makes postTask drop any late task; cacheScanPool is only fed by
     * submitCacheTask.
     */
    public ExecutorService fileScanPool = null;
    public ExecutorService cacheScanPool = null;
    /**
     * True while MainScanTask runs, reported by isScanning.
     */
    public AtomicBoolean scanning2 = new AtomicBoolean(false);
    /**
     * Scan requests consumed by TaskQueueWorker; after each run it trims the queue so at most one
     * request waits.
     */
    public LinkedBlockingQueue<Runnable> taskQueue2 = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<Runnable> pendingQueue = new LinkedBlockingQueue<>();


    /**
     * Channel to the UI. notifyState, notifyAddData and notifyChange modify getValue() in place,
     * so a value must already have been posted and delivered before they run; startScan and
     * MainScanTask post fresh objects for that.
     */
    public MutableLiveData<ImageScan> scanState2 = new MutableLiveData<>();
    /**
     * Counts images that passed the dimension probe, across scans; MainScanTask does not reset it.
     * It paces the progress posts in addFileInfo and addDocumentInfo.
     */
    public AtomicInteger scannedCount = new AtomicInteger(0);
    /**
     * Replaced with a zero-permit semaphore by each startFileScan, so a permit left by an earlier
     * IdleWaiter cannot end a new scan early.
     */
    public Semaphore doneSignal = new Semaphore(0);
    /**
     * Millisecond stamp moved forward by postTask, submitCacheTask and before each inline file
     * task; IdleWaiter measures the quiet gap from it.
     */
    public AtomicLong lastActivityTime2 = new AtomicLong(0);
    public AtomicLong pendingTime = new AtomicLong(0);

    /**
     * Number of selected items, kept by select and setAllSelected and never allowed below zero.
     */
    public AtomicInteger selectedCount2 = new AtomicInteger(0);

    /**
     * Incremented for every task handed to a pool, published as the count by notifyState and
     * setAllSelected, and reset only by clearData.
     */
    public int submittedCount = 0;
    /**
     * foundCount is bumped by the scanners for each image they record; MainScanTask compares it
     * with lastFoundCount after the walk to decide whether to wait before posting the end state.
     */
    public int lastFoundCount;
    public int foundCount;
    public static final long defaultIdleMillis = 2000L;
    /**
     * Quiet gap in milliseconds that IdleWaiter needs before it lets startFileScan return.
     */
    public long idleTimeout = defaultIdleMillis;

    // 排查过滤事项

    public long minModifiedTime2 = 0L;
    /**
     * Both bounds are exclusive in isModifiedInRange. Until setEndTime is called, the upper bound
     * is refreshed to the current time on every check.
     */
    public long maxModifiedTime2 = System.currentTimeMillis();
    public boolean maxTimeFixed = false;

    /**
     * Exclusive lower bound in isSizeInRange, applied after that method's fixed 5120-byte floor.
     */
    public long minImageSize = 0L;
    public long maxImageSize = -1L; // -1 表示无限制
    /**
     * isSuffixAllowed compares this against the file extension with a case-sensitive equals;
     * deep-scan entries pass only for the default value or "jpg".
     */
    public String suffixFilter2 = "全部"; // 默认不过滤

    /**
     * Any path containing this marker, compared in lower case, is rejected by classifyFileType,
     * both directory filters and the path checks in the tree tasks.
     */
    public static final String excludeMarker = "数据恢复中心";

    /**
     * Static, so all instances share one stop flag. requestStop sets it, startFileScan clears it,
     * and every walk and scan loop checks it to exit early.
     */
    public static AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * Storage roots cached by getStoragePaths after the first fill, or replaced whole by
     * setStoragePaths.
     */
    public List<String> storagePaths2 = new ArrayList<>();

    /**
     * Copy-on-write so the UI can iterate while pool threads add; MainScanTask clears it at the
     * start of each scan.
     */
    public List<ImageInfo> foundImages = new CopyOnWriteArrayList<>();

    /**
     * Roots under Android/data taken from the last restricted scan; DocumentTreeTask only descends
     * while its node overlaps one of them, or everywhere when the list is empty.
     */
    public List<String> androidDataPaths2 = new ArrayList<>();


    /**
     * Progress hook called from addFileInfo, addDocumentInfo, the JPEG segment scanners and
     * DirectoryScanTask; it only forwards to notifyState.
     */
    private void redirectAppDataPaths() {
        notifyState(false);
    }

    private void notifyChange() {
        if (!stopped.get()) {
            scanState2.postValue(scanState2.getValue().setScanState(ImageScan.ImageScanState.ADD_DATA));
        }
    }

    /**
     * Called when a byte scan finishes a file. It posts CHANGE while the scan runs and ADD_DATA
     * once stop was requested, in both cases on the current LiveData value.
     */
    private void notifyAddData() {
        if (!stopped.get()) {
            scanState2.postValue(scanState2.getValue().setScanState(ImageScan.ImageScanState.CHANGE));
        } else {
            scanState2.postValue(scanState2.getValue().setScanState(ImageScan.ImageScanState.ADD_DATA));
        }
    }

    private void startConsumer() {
        workerExecutor.execute(new TaskQueueWorker());
    }

    /**
     * Posts START_SCAN right away; the scan itself runs later on the worker thread, so this method
     * returns at once.
     */
    @Override
    public void startScan() {
        scanState2.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.START_SCAN));
        enqueueScan();
    }

    @Override
    public void stopScan() {
        requestStop();
    }

    @Override
    public void enqueueScan() {
        // taskQueue2 is unbounded, so put never waits for space; the catch is reached only on
        // interruption.
        try {
            taskQueue2.put(new MainScanTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ScanManager getScanManager() {
        return ScanManager.getInstance();
    }

    public void requestStop() {
        stopped.set(true);
    }

    @Override
    public void setMinImageSize(long minSize) {
        this.minImageSize = minSize;
    }

    @Override
    public void setMaxImageSize(long maxSize) {
        this.maxImageSize = maxSize;
    }

    @Override
    public void setStartTime(long timestamp) {
        this.minModifiedTime2 = timestamp;
    }

    @Override
    public void setEndTime(long timestamp) {
        // Marking the bound as fixed stops isModifiedInRange from replacing it with the current
        // time.
        this.maxModifiedTime2 = timestamp;
        maxTimeFixed = true;
    }

    @Override
    public MutableLiveData<ImageScan> getScanLiveData() {
        return scanState2;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return foundImages;
    }


    @Override
    public void clearData() {
        // Empties the result list and the submitted-task count that progress posts carry.
        if (foundImages != null) {
            foundImages.clear();
        }
        submittedCount = 0;
    }

    @Override
    public int getSelectCount() {
        return selectedCount2.get();
    }

    @Override
    public boolean isScanning() {
        return scanning2.get();
    }

    @Override
    public void setPathFilter(String keyword) {
        pathKeyword = keyword;
    }

    public String pathKeyword = "";
    @Override
    public void setImageFormat(String suffix) {
        this.suffixFilter2 = suffix;
    }

    @Override
    public void setMinFileSize(long sizeInBytes) {
        minScanSize.set(sizeInBytes);
    }

    @Override
    public void select(boolean isSelected, ImageInfo item) {
        item.setSelect(isSelected);
        if (isSelected) { // 选中
            selectedCount2.incrementAndGet();
        } else {
            selectedCount2.decrementAndGet();
            if (selectedCount2.get() < 0) {
                selectedCount2.set(0);
            }
        }
        scanState2.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CLICK));
    }

    @Override
    public void selectAll() {
        setAllSelected(true);
    }

    @Override
    public void unselectAll() {
        setAllSelected(false);
    }

    /**
     * Marks every non-null item, but sets the count to the full list size. Both branches post a
     * fresh CHECK state that carries submittedCount.
     */
    private void setAllSelected(boolean isSelected) {
        if (isSelected) {
            for (int i = 0; i < foundImages.size(); i++) {
                if (foundImages.get(i) != null) {
                    foundImages.get(i).setSelect(true);
                }
            }
            selectedCount2.set(foundImages.size());
            scanState2.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK).setCount(submittedCount));
        } else {
            for (int i = 0; i < foundImages.size(); i++) {
                if (foundImages.get(i) != null) {
                    foundImages.get(i).setSelect(false);
                }
            }
            selectedCount2.set(0);
            scanState2.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.CHECK).setCount(submittedCount));
        }
    }

    @Override
    public List<String> getStoragePaths(Context context) {
        // Returns the cached list itself once it is filled, so later changes a caller makes to it
        // also change the cache.
        if (!ListUtils.isNullOrEmpty(storagePaths2)) {
            return storagePaths2;
        }
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Calls StorageManager.getVolumePaths by reflection because it is not public API; any
            // failure is printed and falls through to the fallback below.
            String[] paths = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sm, new Object[0]);
            if (null != paths && paths.length > 0) {
                storagePaths2.addAll(Arrays.asList(paths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection produced nothing, the primary external storage directory becomes the only
        // root.
        if (storagePaths2.size() == 0 && Environment.getExternalStorageDirectory() != null) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storagePaths2.add(sdcardPath);
        }

        return storagePaths2;
    }

    @Override
    public void setStoragePaths(List<String> paths) {
        this.storagePaths2 = paths;
    }

    public static ImageScanDataDaoYp instance2;

    public static ImageScanDataDaoYp create(Application application) {
        // Double-checked locking: the first caller builds the instance, and every later call
        // returns it while ignoring its own Application argument.
        if (instance2 == null) {
            synchronized (ImageScanDataDaoYp.class) {
                if (instance2 == null) {
                    instance2 = new ImageScanDataDaoYp(application);
                }
            }
        }
        return instance2;
    }

    public ImageScanDataDaoYp(Application application) {
        this.application2 = application;
        // Starting the consumer here means each constructed instance owns a worker thread from
        // birth, even before any scan is queued.
        startConsumer(); // 启动任务队列处理线程
    }

    public class MainScanTask implements Runnable {

        @Override
        public void run() {
            try {
                // The flag is set before anything else so isScanning reports true for the whole
                // run, and it is cleared on both the normal and the exception path.
                scanning2.set(true);
                scanState2.postValue(new ImageScan().setScanState(ImageScan.ImageScanState.SCANNING));
                // Both counters start at 0, so the wait loop below runs only if the scanners
                // bumped foundCount during the walk.
                lastFoundCount = 0;
                foundCount = 0;
                foundImages.clear();
                Context context = application2.getApplicationContext();
                // Blocks until the walk goes idle or is stopped, as signalled by IdleWaiter
                // through doneSignal.
                startFileScan(getStoragePaths(context));
                try {
                    // The first pass sets both counters to the current list size, which makes them
                    // equal, so at most one 3-second pause happens. Example: foundCount 12,
                    // lastFoundCount 0, list size 12 gives both 12, then one sleep, then exit.
                    while (lastFoundCount < foundCount) {
                        lastFoundCount = foundImages.size();
                        foundCount = foundImages.size();
                        Thread.sleep(3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The final state depends on whether stop was requested during the run.
                scanState2.postValue(new ImageScan().setScanState(stopped.get() ?
                        ImageScan.ImageScanState.STOP : ImageScan.ImageScanState.END_SCAN));
            } catch (Exception e) {
                scanning2.set(false);
                e.printStackTrace();
            }
            scanning2.set(false);
        }
    }

    public class TaskQueueWorker implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until a request arrives, and the task runs on this worker
                    // thread, so a second scan cannot overlap the first.
                    Runnable task = taskQueue2.take();
                    if (task != null) {
                        task.run();
                    }
                    // 执行完后只保留一个待执行的任务
                    while (taskQueue2.size() > 1) {
                        // poll removes from the head, so the oldest extra requests are dropped and
                        // the newest one survives. Example: three startScan calls during a scan
                        // leave three tasks; two are discarded and one rerun follows.
                        taskQueue2.poll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startFileScan(List<String> startDirectories) {
        // Clears any stop left from a previous scan; without this, every task of the new scan
        // would return at once.
        stopped.set(false);
        doneSignal = new Semaphore(0);
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int limit = 5;
        // Caps the pool at five threads: 8 cores give 5 threads, 4 cores give 4.
        int threads = cpuCount > limit ? limit : cpuCount;
        fileScanPool = Executors.newFixedThreadPool(threads);
        cacheScanPool = Executors.newFixedThreadPool(threads);
        ((ThreadPoolExecutor) cacheScanPool).setKeepAliveTime(1, TimeUnit.SECONDS);

        // IdleWaiter gets its own single-thread executor so it cannot be starved by the scan pools
        // it watches.
        Executors.newSingleThreadExecutor().execute(new IdleWaiter());
        // Stamped before the first task is posted so the idle clock starts now rather than from
        // the previous scan.
        lastActivityTime2.set(System.currentTimeMillis());

        if (FileOpenUtil.isAndroidDataRestricted()) {
            List<String> mainDirectories = new ArrayList<>();
            List<String> androidDataDirectories = new ArrayList<>();

            for (String path : startDirectories) {
                // Roots under Android/data are not walked with File in this mode; they are kept to
                // limit the document-tree walk.
                if (path.contains("Android/data")) {
                    androidDataDirectories.add(path);
                } else {
                    mainDirectories.add(path);
                }
            }

            if (!ListUtils.isNullOrEmpty(mainDirectories)) {
                for (String path : mainDirectories) {
                    File rootDir = new File(path);
                    if (rootDir.exists() && rootDir.isDirectory()) {
                        postTask(new FolderScanTask(rootDir));
                    }
                }
            }

            // Published for DocumentTreeTask.isPathAllowed, which reads this field while the tree
            // walk runs.
            androidDataPaths2 = androidDataDirectories;

            // 处理 SAF 情况下的 Android/data
            String androidDataPath = AudioUriHelper.basePath + "Android/data";
            // Turns the Android/data path under the helper's base path into a tree URI string;
            // DocumentFile.fromTreeUri then gives the root that DocumentTreeTask walks.
            String uriPath = AudioUriHelper.toTreeUriString(androidDataPath);
            Uri androidDataUri = Uri.parse(uriPath);
            DocumentFile androidDataDoc = DocumentFile.fromTreeUri(AppHolder.getApplication(), androidDataUri);
            postTask(new DocumentTreeTask(androidDataDoc));
        } else {
            for (String path : startDirectories) {
                File rootDir = new File(path);
                if (rootDir.exists() && rootDir.isDirectory()) {
                    postTask(new FolderScanTask(rootDir));
                }
            }
        }

        try {
            // Blocks until IdleWaiter releases, which happens after idleTimeout ms with no
            // activity stamp and an idle folder pool, or once stopped is set. The pool is shut
            // down only after that, so
            // tasks posted late in the scan are still accepted.
            doneSignal.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Shutting down only after the semaphore returns keeps late postTask calls accepted during
        // the walk. Nulling the field makes any task posted afterwards a no-op.
        fileScanPool.shutdown();
        fileScanPool = null;
        // Sends a last CHANGE with the final submitted count, unless stop was requested.
        notifyState(true);
    }


    /**
     * 判断给定的挂载路径是否是我们支持的文件系统类型
     * 支持的文件系统类型：FAT、EXT、NTFS等（USB和SD卡常见）
     */
    private boolean isPathAllowed(String path) {
        // Lower-casing with Locale.ROOT keeps the matching independent of the device language.
        String lowerPath = path.toLowerCase(Locale.ROOT);

        return lowerPath.contains("fat") ||          // FAT16, FAT32
                lowerPath.contains("ext") ||          // EXT2, EXT3, EXT4
                lowerPath.contains("ntfs") ||         // NTFS
                lowerPath.contains("btrfs") ||        // Btrfs
                lowerPath.contains("yaffs") ||        // YAFFS
                lowerPath.contains("fuseblk") ||
                lowerPath.contains("usbfs") ||        // USB文件系统
                lowerPath.contains("iso9660") ||      // CD-ROM文件系统
                lowerPath.contains("f2fs") ||
                lowerPath.contains("hfs");
    }
    /**
     * 若目录，则提交新的 FolderScanTask
     * 若文件，则直接执行 FileScanTask
     */
    public class FolderScanTask implements Runnable {
        /**
         * Directory listed by this task; set once by the constructor.
         */
        public File folder;

        public FolderScanTask(File folder) {
            this.folder = folder;
        }

        @Override
        public void run() {
            // Checked before listing so a stopped scan does not pay for a large directory read.
            if (stopped.get()) return;

            // listFiles returns null for unreadable or vanished folders; that case and an empty
            // folder both end the task.
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return;

            for (File file : files) {
                if (stopped.get()) return;

                if (file.isFile()) {
                    // 是文件
                    if (!isEligibleFile(file)) continue;
                    // buildFileInfo decides whether the file is scannable. Eligible files run
                    // inline on this pool thread, and the running task together with the fresh
                    // stamp keeps IdleWaiter waiting during long byte scans.
                    ImageScanConfig result = buildFileInfo(file);
                    if (result.isScanAll()) {
                        FileScanTask task = new FileScanTask(file, result);
                        lastActivityTime2.set(System.currentTimeMillis());
                        task.run();
                    }
                } else if (file.isDirectory()) {
                    // 是目录
                    if (!isInAllowedApp(file.getPath())) continue;
                    // A folder rejected by isInAllowedApp is skipped with its whole subtree; any
                    // other folder becomes a new pool task, which spreads the walk over the pool.
                    postTask(new FolderScanTask(file));
                }
            }
        }

        private boolean isEligibleFile(File file) {
            return true;
        }

        /**
         * With the gallery setting on, only paths containing excludeMarker are refused; otherwise
         * a folder named DCIM, in any case, is refused as well.
         */
        private boolean isAllowedPath(File file) {
            if (SimplifySetConfigUtil.isScanerPicGalley()) {
                return !file.getAbsolutePath().toLowerCase().contains(excludeMarker.toLowerCase());
            } else {
                return !(file.getName().equalsIgnoreCase("DCIM") ||
                file.getAbsolutePath().toLowerCase().contains(excludeMarker.toLowerCase()));
            }
        }
    }

    private void postTask(Runnable task) {
        // Once stop is set, new work is dropped silently so the pool drains and IdleWaiter can
        // finish.
        if (stopped.get()) return;

        // The stamp happens before the pool check, so even a task dropped after shutdown pushes
        // the idle clock forward.
        lastActivityTime2.set(System.currentTimeMillis());
        if (fileScanPool != null && !fileScanPool.isShutdown()) {
            // Counted only when actually submitted; this is the count that notifyState publishes.
            submittedCount++;
            fileScanPool.execute(task);
        }
    }

    private void submitCacheTask(Runnable task) {
        // Unlike postTask, this does not check the stop flag and only needs the pool to exist.
        lastActivityTime2.set(System.currentTimeMillis());
        if (cacheScanPool != null) {
            submittedCount++;
            cacheScanPool.execute(task);
        }
    }

    private boolean isFileScanPoolBusy() {
        // Reads the field once into a local because startFileScan may set it to null concurrently.
        // instanceof is false on null, so a pool that is already gone counts as idle.
        ExecutorService pool = fileScanPool;
        if (!(pool instanceof ThreadPoolExecutor)) return false;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }

    public class IdleWaiter implements Runnable {
        @Override
        public void run() {
            // Scanners keep moving lastActivityTime2 forward, so the wait ends only after a quiet
            // gap of idleTimeout (2000 ms by default) while the folder pool has no running or
            // queued tasks, checked every 500 ms.
            while ((System.currentTimeMillis() - lastActivityTime2.get() < idleTimeout || isFileScanPoolBusy())
                    && !stopped.get()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // One permit wakes the single acquire in startFileScan. A stop request also reaches
            // this line, even while the pool is still busy.
            doneSignal.release();
        }
    }

    /**
     * Directory filter for FileUtils.listFiles: it accepts every directory while no stop is
     * requested, so the library descends the whole tree and stops descending once stop is set.
     */
    public static final class MyDirectoryFileFilter extends AbstractFileFilter implements Serializable {
        public static final long serialVersionUID = -991394813941491234L;
        public boolean cache;

        public MyDirectoryFileFilter(boolean cache) {
            this.cache = cache;
        }

        public MyDirectoryFileFilter() {
        }

        /**
         * Returns a new filter on each call; no instance is shared.
         */
        public static IOFileFilter INSTANCE(boolean cache) {
            return new ImageScanDataDaoYp.MyDirectoryFileFilter(cache);
        }


        /**
         * 此方法来判断 directory 是否感兴趣，忽略的就跳过
         * @param directory a directory
         */
        @Override
        public boolean accept(File directory) {
            String path = directory.getAbsolutePath();
            // The flag is read at each directory, so a stop takes effect during a listFiles walk
            // that is already running.
            boolean isValid = !stopped.get() && directory.isDirectory();
            if (!cache) {
            }
            return isValid;
        }
    }

    public class CacheFileFilter implements IOFileFilter {
        @Override
        /**
         * 此方法来判断 file 是否感兴趣，忽略的就跳过
         * 不感兴趣的就不管它
         */
        public boolean accept(File file) {

            // Because the last clause needs isCandidateFile to be false, the middle clause can
            // pass only through "gallery3d". An accepted name therefore contains "cache", "thumb"
            // and "gallery3d" and is not a JPEG or PNG by extension or probe.
            return file.isFile()
                    && file.getName().contains("cache")
                    && file.getName().contains("thumb")
                    && file.getName().contains("cache")
                    && (file.getName().contains("gallery3d") || isCandidateFile(file))
                    && !stopped.get()
                    && !isCandidateFile(file);//不是jpeg或者png这种
        }

        @Override
        public boolean accept(File dir, String name) {
            String absolutePath = dir.getAbsolutePath();
            // Prunes by directory path: anything under excludeMarker or containing the second
            // fixed fragment, both compared in lower case, is not entered.
            boolean isValid = !stopped.get()
                    && !absolutePath.toLowerCase().contains(excludeMarker.toLowerCase())
                    && !absolutePath.toLowerCase().contains("tencent".toLowerCase());
            return isValid;
        }
    }
    private boolean isCandidateFile(File file) {
        // The extension test runs first because it is cheap; only names without an enabled
        // extension are probed by content. Example: "a.PNG" with PNG off fails the extension test,
        // the probe says PNG, and the result is still false.
        String name = file.getAbsolutePath();
        String lower = name.toLowerCase();
        boolean isImageByExtension =
                (includeJpeg.get() && (lower.endsWith(".jpg") || lower.endsWith(".jpeg")))
                || (includePng.get() && lower.endsWith(".png"));

        if (isImageByExtension) {
            return isImageByExtension;
        }

        ImageSuffix imageSuffix = ImageProbe.detectTypeFromPath(name);
        isImageByExtension =
                (includeJpeg.get() && imageSuffix == ImageSuffix.JPEG)
                || (includePng.get() && imageSuffix == ImageSuffix.PNG);


        return isImageByExtension;
    }
    public class FileScanTask implements Runnable {
        public File file;
        public ImageScanConfig result;
        public FileScanTask(File file, ImageScanConfig result) {
            this.file = file;
            this.result = result;
        }
        /**
         * Public entry to notifyState(false) for code that holds this task.
         */
        public void notifyUpdate() {
            notifyState(false);
        }
        @Override
        public void run() {

            // The deep-scan flag from buildFileInfo chooses between carving JPEGs from the bytes
            // and recording the file whole. A YpImageScanRunnable wrapping this task is then
            // posted to AsyncTaskRunner.
            addFileInfo(file, result.isDeepScan(), result);
            AsyncTaskRunner.post(new YpImageScanRunnable(this));


        }
    }
    /**
     * Finds JPEG headers anywhere inside a file, using a 1 MiB buffer split into two halves. Each
     * new chunk is read into the back half after the previous chunk slides to the front, so a
     * header near a chunk end still has the following bytes in view.
     */
    private void scanFileForImages(File file) {
        JpegFileType jpeg = new JpegFileType();
        byte[] data = new byte[1048576];
        List<ImageInfo> imageList = new ArrayList<>();

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Half the buffer, 524288 bytes, is both the read size and the span scanned per
                // round.
                int m = data.length / 2;
                // 上一次读入的字节数，这部分数据已移到缓冲区前半段，后半段用作向后查看
                int count = 0;
                // Absolute file offset of data[0]; it advances by each scanned chunk so offsets
                // are reported relative to the whole file.
                long p = 0L;
                Integer eof = null;

                while (true) {
                    // Moves the last chunk to the front. On the first round that copies zeros, but
                    // count is 0, so nothing is scanned yet.
                    System.arraycopy(data, m, data, 0, m);
                    int n = fileInputStream.read(data, m, m);

                    // Scans only the bytes from the previous read. Example: with two full reads,
                    // the second round scans offsets 0..524287 while the next chunk sits behind
                    // them.
                    for (int i = 0; i < count; i++) {
                        if (jpeg.isJpegHeaderAt(data, i)) {
                            FileItem bean = new FileItem(jpeg, (FormatInfo) jpeg.getFormats().get(0), 0L);
                            bean.setPath(file.getAbsolutePath());
                            bean.setOffset(i + p);
                            String tag = "Found file within " + file.getAbsolutePath() + " at position " + bean.getOffset();

                            // analyze fills in the segment size from the bytes at the offset;
                            // createPreview then decodes it, and a null bitmap means the header
                            // did not lead to a decodable image.
                            jpeg.analyze(null, bean);
                            String hhh = "finallyBean.getFileSize():" + bean.getFileSize();
                            try {
                                final Bitmap bitmap = bean.getFileType().createPreview(null, bean);
                                if (bitmap == null) {
                                    i++;
                                    continue;
                                }
                                ImageInfo info = new ImageInfo();
                                info.setCache(1);
                                info.setImgPath(file.getAbsolutePath());
                                File curFile = file.getAbsoluteFile();
                                info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(curFile));
                                info.setItemType(1);
                                info.setHeadIndex(bean.getOffset());
                                info.setImgSize(bean.getFileSize());
                                // The tail is kept as the offset of the end marker, two bytes
                                // before the end. Example: offset 1000 and size 5000 give tail
                                // 5998, which the segment scanners turn back into 5998 - 1000 + 2
                                // = 5000.
                                info.setTailIndex(info.getImgSize() + bean.getOffset() - 2);
                                info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                                info.setImageType(ImageType.IMAGECACHE);
                                info.setImageSuffix(ImageSuffix.JPEG);

                                // Results stay in a local list and reach foundImages in one addAll
                                // when the file is done, so readers never see a half-scanned file.
                                imageList.add(info);
                                foundCount++;
                                bitmap.recycle();
                                i++;
                            } catch (Exception e) {
                                e.getMessage();
                                e.printStackTrace();
                            }
                        }
                    }
                    // Advances the base by the chunk just scanned, before the next slide moves new
                    // bytes to the front.
                    p += count;
                    // eof was set on the round before, so the final short chunk has now been
                    // scanned too; the stream is closed and the results published.
                    if (eof != null) {
                        DiskUtils.closeQuietly(fileInputStream);
                        foundImages.addAll(imageList);
                        notifyAddData();
                        return;
                    }
                    // A short read or -1 marks the end. The loop still runs once more to scan that
                    // last chunk before returning.
                    if (n != m) eof = 1;
                    count = n;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DiskUtils.closeQuietly(fileInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DiskUtils.closeQuietly((Closeable) null);
        } catch (Throwable t) {
            DiskUtils.closeQuietly((Closeable) null);
            t.printStackTrace();
        }
    }
    public static byte[] scanBuffer;
    public static JpegFileType scanEngine;
    /**
     * recursive is the deep-scan flag. When it is set, the file is carved for embedded JPEGs;
     * otherwise the file is one image whose size and dimensions are read directly.
     */
    private void addFileInfo(File file, boolean recursive, ImageScanConfig result) {
        if (recursive) {
            scanFileForImages(file);
            return;
        } else {
            if (file.length() >= minScanSize.get()) {
                    ImageInfo image = new ImageInfo();
                    image.setCache(0);
                    image.setImgPath(file.getAbsolutePath());
                    image.setItemType(1);
                    image.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(file.getAbsoluteFile()));
                    image.setImageType(ImageType.IMAGE);
                    image.setImgSize(file.length());
                    image.setImgSizeStr(FileStorageUtil.formatSize(file.length()));
                    image.setImageSuffix(result.getSuffix());

                    // Width and height come from the file header; a file whose dimensions cannot
                    // be read gives non-positive values.
                    int[] size = ImageProbe.getSizeFromPath(image.getImgPath());
                    image.setImgWidth(size[0]);
                    image.setImgHeight(size[1]);

                    // Unreadable dimensions drop the file without counting it, so scannedCount
                    // only counts probed images.
                    if (image.getImgWidth() <= 0 || image.getImgHeight() <= 0) {
                        return;
                    }
                try {
                    // The size filter applies only to results. Every probed file still advances
                    // scannedCount, so progress moves even when nothing is added.
                    if (!stopped.get() && isSizeInRange(image)) {
                        foundImages.add(image);
                        foundCount++;
                    }
                    int count = scannedCount.incrementAndGet();
                    // Posts progress on counts 30, 60, 90 and so on, to limit LiveData traffic.
                    if (((count % 30) == 0)) {
                        redirectAppDataPaths();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Carves JPEG segments listed by the Image parser from a document resolved to a file path.
     * Each index gives a head and tail offset, and the bytes are then read back to probe
     * dimensions.
     */
    private void scanJpegDocument(DocumentFile doc) {

        Image ctx = new Image();
        String currentPath = UriUtils.uri2File(doc.getUri()).getPath();
        ctx.readFile(currentPath);
        boolean isImage = ctx.isImage();
        if (isImage) {
            long size = ctx.getSize();

            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(currentPath, "r");
                long fileSize = randomAccessFile.length();
                String sizeTag = "fileSize:" + fileSize;

                for (int x = 0; x < size; x++) {
                    ImageInfo info = new ImageInfo();
                    info.setCache(1);
                    info.setImgPath(currentPath);
                    info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(currentPath));
                    info.setItemType(1);
                    info.setHeadIndex(ctx.getHi(x));
                    info.setTailIndex(ctx.getTi(x));
                    info.setImageType(ImageType.IMAGECACHE);
                    // Size spans head to tail plus the two-byte end marker. Example: head 1000 and
                    // tail 5998 give 5000.
                    info.setImgSize(info.getTailIndex() - info.getHeadIndex() + 2);

                    if (info.getImgSize() < minScanSize.get()) {
                        continue;
                    }
                    info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                    info.setImageSuffix(ImageSuffix.JPEG);

                    int size2 = (int) info.getImgSize();
                    // Clamps a segment that would run past the end of the file. Example: head
                    // 9000, size 2000 and file length 10000 give 1000 bytes to read and record.
                    if (size2 + info.getHeadIndex() > fileSize) {
                        size2 = (int) (fileSize - info.getHeadIndex());
                        info.setImgSize(size2);
                    }

                    byte[] data = new byte[size2];
                    // Seeks to the segment start and reads exactly size2 bytes, so the dimension
                    // probe sees only this segment.
                    randomAccessFile.seek(info.getHeadIndex());
                    randomAccessFile.readFully(data,0, size2);
                    int[] result = ImageProbe.getSizeFromBytes(data);

                    info.setImgWidth(result[0]);
                    info.setImgHeight(result[1]);
                    if (info.getImgWidth() <= 0 || info.getImgHeight() <= 0) {
                        continue;
                    }

                    // 超过指定大小才过滤进来
                    try {
                        if (!stopped.get() && isSizeInRange(info)) {
                            foundImages.add(info);
                            foundCount++;
                        }
                        int count = scannedCount.incrementAndGet();

                        if (((count % 30) != 0)) {
                            redirectAppDataPaths();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }  finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (ctx != null) {
            // Releases the parser's resources on both paths, including when the file was not an
            // image.
            ctx.release();
        }
    }

    /**
     * 路径不在排除列表中时返回 true
     */
    private boolean isInAllowedApp(String path) {
        // Returns false when the path contains any of the listed fragments or ends in .db or .idx.
        // Matching is plain and case-sensitive, and it is applied both to folders, pruning the
        // subtree, and to files.
        return !path.contains("emoji")
                && !path.contains("/DoutuRes/")
                && !path.contains("/wallet_images/")
                && !path.contains("/sns_ad_landingpages/")
                && !path.contains("/wallet/mall/")
                && !path.contains("/MobileQQ/pddata/")
                && !path.contains("/Tim/pddata/")
                && !path.contains("/MobileQQ/newpoke/")
                && !path.contains("/MobileQQ/poke/")
                && !path.contains("/Tim/newpoke/")
                && !path.contains("/Tim/poke/")
                && !path.contains("/dov_doodle_template/")
                && !path.contains("/qzone/zip_cache/")
                && !path.contains("/qzone/avatar/")
                && !path.contains("/qzone/imageV2/")
                && !path.contains("/qzone/head_drop_operaion/")
                && !path.contains("/qzone/rapid_comment/")
                && !path.contains("/pttPanelAnimations/")
                && !path.contains("/QWallet/")
                && !path.contains("/.emotionsm/")
                && !path.contains("/Scribble/")
                && !path.contains("/Tencent/mini/")
                && !path.contains("/gamecaches/")
                && !path.endsWith(".db")
                && !path.endsWith(".idx")
                && !path.contains("/GlideCache/")
                && !path.contains("/com.tencent.qqmusic-ext/cache/blob/")
                && !path.contains("/com.bocai.zhuose/")
                && !path.contains("/musicLake/cache/")
                && !path.contains("/com.oppo.market/files/cache/image_manager_disk_cache/")
                && !path.contains("/Mindmaster/user/")
                && !path.contains("/Tencent/MpApp/image/")
                && !path.contains("/yayun/image.0")
                && !path.contains("/com.tencent.android.qqdownloader/files/tassistant/mediaCache/")
                && !path.contains("/netease/163mail/.img/.fmailAvatar/")
                && !path.contains("/nubiaStore/cache/")
                && !path.contains("/autohomemain/img/")
                && !path.contains("/hsa/image/")
                && !path.contains("/com.huawei.intelligent/cache/")
                && !path.contains("/com.huawei.browser/files/glide/")
                && !path.contains("/Huawei/Themes/")
                && !path.contains("/Android/data/com.ss.android.article.news/")
                && !path.contains("/Android/data/com.ss.android.ugc.aweme/cache/picture/fresco_cache/")
                && !path.contains("/Android/data/com.ss.android.ugc.aweme/splashCache/")
                && !path.contains("/Android/data/com.baidu.input_huawei/huawei/")
                && !path.contains("/Huawei/CloudDrive/.thumbnail/category/")
                && !path.contains("/Android/data/com.tencent.qqlive/")
                && !path.contains("/cache/splash_ad_cache/")
                && !path.contains("/Movies/.thumbnails/")
                && !path.contains("/Browser/安装包/")
                && !path.contains("/com.yipiao/cache/")
                && !path.contains("/com.wandoujia.phoenix2/cache/")
                && !path.contains("/tad/.spi/")
                && !path.contains("/tad/.sph/")
                && !path.contains("/qqmusic/rsconfig_res/")
                && !path.contains("/Tencent/MobileQQ/.emojiSticker_v2.1/")
                && !path.contains("/Tencent/MobileQQ/medal/")
                && !path.contains("/Tencent/QQmail/imagecache/")
                && !path.contains("/alipay/com.eg.android.AlipayGphone/applogic/")
                && !path.contains("/Android/data/com.tencent.news/")
                && !path.contains("/Android/data/com.youku.phone/files/danmaku/")
                && !path.contains("/Ted/photoCache/")
                && !path.contains("/cache/splash_image/")
                && !path.contains("/gifshow/")
                && !path.contains("/NtAdCache/")
                && !path.contains("/Tencent/QQmail/emailIcon/")
                && !path.contains("/Tencent/Tim/QQmail/emailIcon/")
                && !path.contains("/Tencent/Tim/QQmail/nickIcon/")
                && !path.contains("/Tencent/Tim/head/_hd/")
                && !path.contains("/alipay/multimedia/")
                && !path.contains("/Android/data/com.qiyi.video/cache/emotions/")
                && !path.contains("/Android/data/com.chinamworld.bocmbci/files/themes/")
                && !path.contains("/nebula/.emotion_images/")
                ;
    }

    private boolean isModifiedInRange(File file) {
        // maxTimeFixed is set by setEndTime.
        if (!maxTimeFixed) {
            // Without a fixed end time, the upper bound tracks the current time so files written
            // during the scan still qualify.
            maxModifiedTime2 = System.currentTimeMillis();
        }
        // Both bounds are strict. Example: with min 0, a file stamped exactly at the bound fails,
        // and one at 1 ms passes if it is older than now.
        return file.lastModified() > minModifiedTime2 && file.lastModified() < maxModifiedTime2;
    }

    private boolean isSuffixAllowed(boolean isJpegSegment, File file) {
        // Deep-scan entries are always treated as JPEG, so they pass only when the filter is the
        // default value or "jpg".
        if (isJpegSegment) {
            if (suffixFilter2.equals("全部")) {
                return true;
            } else if (suffixFilter2.equals("jpg")) {
                return true;
            }
            return false;
        } else
            if (suffixFilter2.equals("全部")) {
                return true;
        }

        // Compares the extension without its dot and case-sensitively. Example: "IMG.JPG" gives
        // "JPG", which does not equal "jpg".
        return com.blankj.utilcode.util.FileUtils.getFileExtension(file).equals(suffixFilter2);
    }

    private boolean isSizeInRange(ImageInfo image) {
        // Segments or files under 5 * 1024 = 5120 bytes are always rejected, whatever the
        // configured bounds.
        if (image.getImgSize() < 5 * 1024) return false;
        long fileSize = image.getImgSize();
        // With maxImageSize -1, only the exclusive lower bound applies. Example: min 10000, max
        // 50000 and size 50000 fail, because both ends are exclusive.
        return maxImageSize == -1 ? fileSize > minImageSize : fileSize > minImageSize && fileSize < maxImageSize;
    }

    /**
     * Classifier used by DirectoryScanTask. In cache mode, names with thumb, cache or gallery3d
     * that are not a JPEG or PNG candidate become JPEG entries for byte scanning. Otherwise the
     * extension or content probe decides, with GIF and WEBP left unscannable.
     */
    private ImageScanConfig classifyFileType(File file, boolean isCacheScan) {
        ImageScanConfig result = new ImageScanConfig();
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase();
        if (lower.contains(excludeMarker.toLowerCase())) {
            // 返回 不可用
            result.setSuffix(ImageSuffix.UNKNOWN);
            result.setScanAll(false);
            return result;
        }

        boolean known = false;
        if (isCacheScan) {
            if (lower.contains("thumb") || lower.contains("cache") || lower.contains("gallery3d")) {
                if (!isCandidateFile(file)) {
                    result.setSuffix(ImageSuffix.JPEG);
                    // Scannable only while JPEG is enabled; any other cache-mode file keeps known
                    // false.
                    known = includeJpeg.get();
                }
            }
        } else {
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                result.setSuffix(ImageSuffix.JPEG);
                known = includeJpeg.get();
            } else if (lower.endsWith(".png")) {
                result.setSuffix(ImageSuffix.PNG);

                known = includePng.get();
            } else if (lower.endsWith(".gif")) {
                result.setSuffix(ImageSuffix.GIF);
            } else if (lower.endsWith(".webp")) {
                result.setSuffix(ImageSuffix.WEBP);
            } else {
                ImageSuffix imageSuffix = ImageProbe.detectTypeFromPath(path);
                known = (includeJpeg.get() && imageSuffix == ImageSuffix.JPEG)
                        || (includePng.get() && imageSuffix == ImageSuffix.PNG);
                result.setSuffix(imageSuffix);
            }
        }

        result.setScanAll(known);

        return result;
    }

    private ImageScanConfig buildFileInfo(File file) {
        ImageScanConfig result = new ImageScanConfig();
        String absolutePath = file.getAbsolutePath();
        // Extension taken from the lower-cased path, so "A.JPG" matches the "jpg" case.
        String lowerName = com.blankj.utilcode.util.FileUtils.getFileExtension(absolutePath.toLowerCase());

        //快速判断
        String fileName = file.getName();
        boolean quickAdd = false;
        switch (lowerName) {
            case "png":
                result.setSuffix(ImageSuffix.PNG).setDeepScan(false);
                break;
            case "jpg":
            case "jpeg":
                result.setSuffix(ImageSuffix.JPEG).setDeepScan(false);
                break;
            case "gif":
                result.setSuffix(ImageSuffix.GIF).setDeepScan(false);
                break;
            case "webp":
                result.setSuffix(ImageSuffix.WEBP).setDeepScan(false);
                break;
            case "heic":
                result.setSuffix(ImageSuffix.HEIC).setDeepScan(false);
                break;
            default:
                // Names ending in .0 or .1 with no known extension are treated as files that may
                // contain JPEG data and get the deep byte scan.
                if (fileName.toLowerCase().endsWith(".0") ||
                        fileName.toLowerCase().endsWith(".1")) {
                    quickAdd = true;
                }
                if (quickAdd) { // 进一步属于jpeg文件
                    result.setSuffix(ImageSuffix.JPEG).setDeepScan(true);
                } else {
                    // Any other file is probed by content; the detected type becomes the suffix
                    // recorded on the result.
                    ImageSuffix imageSuffix = ImageProbe.detectTypeFromPath(absolutePath);
                    boolean known = (includeJpeg.get() && imageSuffix == ImageSuffix.JPEG)
                            || (includePng.get() && imageSuffix == ImageSuffix.PNG);
                    result.setSuffix(imageSuffix);
                }
                break;
        }
        // 文件是否可用
        boolean can = true;
        // The result is scannable only if it passes all four checks in order: the suffix filter,
        // the modified-time window, the path exclusions and the keyword.
        if (!isSuffixAllowed(result.isDeepScan(), file) || !isModifiedInRange(file)
                || !isInAllowedApp(file.getPath()) || !matchesKeyword(file)) { // 综合判断
            can = false;
        }

        result.setScanAll(can);
        return result;
    }

    private boolean matchesKeyword(File file) {
        // An empty or null keyword matches every file; otherwise the absolute path must contain
        // it, case-sensitively.
        if (TextUtils.isEmpty(pathKeyword)) return true;
        return file.getAbsolutePath().contains(pathKeyword);
    }
    /**
     * Non-cache file filter for DirectoryScanTask: it keeps regular files strictly larger than
     * minScanSize and prunes the same directories as CacheFileFilter.
     */
    public class LargeFileFilter implements IOFileFilter {
        @Override
        /**
         * 此方法来判断 file 是否感兴趣，忽略的就跳过
         * 不感兴趣的就不管它
         */
        public boolean accept(File file) {

            return !stopped.get()
                    && file.isFile()
                    && file.length() > minScanSize.get();
        }

        @Override
        /**
         * 此方法来判断 dir 是否感兴趣，忽略的就跳过
         */
        public boolean accept(File dir, String name) {
            String absolutePath = dir.getAbsolutePath();
            boolean isValid = !stopped.get()
                    && !absolutePath.toLowerCase().contains(excludeMarker.toLowerCase())
                    && !absolutePath.toLowerCase().contains("tencent".toLowerCase());
            return isValid;
        }
    }

    public class DirectoryScanTask implements Runnable {
        public final File directory;
        public final boolean recursive;
        public DirectoryScanTask(File directory, boolean recursive) {
            this.directory = directory;
            this.recursive = recursive;
        }
        @Override
        public void run() {
            // recursive picks the cache-file filter, and classifyFileType then treats matches as
            // JPEG byte-scan candidates; otherwise large-file filtering and extension
            // classification apply.
            IOFileFilter fileFilter = recursive ? new CacheFileFilter() : new LargeFileFilter();
            IOFileFilter dirFilter = MyDirectoryFileFilter.INSTANCE(recursive);

            // FileUtils.listFiles walks the whole subtree on this thread and collects it before
            // any file is classified, so progress appears only after the listing completes.
            File[] files = FileUtils.listFiles(directory, fileFilter, dirFilter).toArray(new File[0]);
            for (File file : files) {
                ImageScanConfig result = classifyFileType(file, recursive);
                if (result.isScanAll()) {
                    addFileInfo(file, recursive, result);
                }
            }
            // One progress post after the directory is done, on top of the every-30 posts from
            // addFileInfo.
            redirectAppDataPaths();
        }
    }

    private void addDocumentInfo(DocumentFile doc, boolean recursive, ImageScanConfig parameters) {
        // The document URI is resolved to a file path, which is stored on the result and used for
        // the modified time.
        String filePath = UriUtils.uri2File(doc.getUri()).getPath();
        if (recursive) {
            String str = "缓存文件:" + filePath;
            scanDocumentImages(doc);
            return;
        } else {
            // Same whole-file path as addFileInfo, but the length comes from the document and the
            // dimensions from ImageProbe.getSizeFromDocument.
            if (doc.length() >= minScanSize.get()) {
                ImageInfo image = new ImageInfo();
                image.setCache(0);
                image.setImgPath(filePath);
                image.setItemType(1);
                image.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(filePath));
                image.setImageType(ImageType.IMAGE);
                image.setImgSize(doc.length());
                image.setImgSizeStr(FileStorageUtil.formatSize(doc.length()));
                image.setImageSuffix(parameters.getSuffix());

                int[] size = ImageProbe.getSizeFromDocument(doc);
                image.setImgWidth(size[0]);
                image.setImgHeight(size[1]);

                if (image.getImgWidth() <= 0 || image.getImgHeight() <= 0) {
                    return;
                }

                try {
                    if (!stopped.get() && isSizeInRange(image)) {
                        foundImages.add(image);
                        foundCount++;
                    }
                    int count = scannedCount.incrementAndGet();
                    if (((count % 30) == 0)) {
                        redirectAppDataPaths();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same sliding-window JPEG carving as scanFileForImages, but it reads through a
     * ContentResolver stream opened on the document URI.
     */
    private void scanDocumentImages(DocumentFile doc) {
        JpegFileType jpeg = new JpegFileType();
        byte[] data = new byte[1048576];
        List<ImageInfo> imageList = new ArrayList<>();

        try {
            // The stream comes from the document URI, while the recorded path comes from UriUtils
            // resolving that URI to a file.
            InputStream fileInputStream = AppHolder.getApplication().getContentResolver().openInputStream(doc.getUri());
            try {
                int m = data.length / 2;
                // 上一次读入的字节数，这部分数据已移到缓冲区前半段，后半段用作向后查看
                int count = 0;
                long p = 0L;
                Integer eof = null;

                while (true) {
                    System.arraycopy(data, m, data, 0, m);
                    int n = ((FileInputStream) fileInputStream).read(data, m, m);

                    for (int i = 0; i < count; i++) {
                        if (jpeg.isJpegHeaderAt(data, i)) {
                            FileItem bean = new FileItem(jpeg, (FormatInfo) jpeg.getFormats().get(0), 0L);
                            String filePath = UriUtils.uri2File(doc.getUri()).getPath();
                            bean.setPath(filePath);
                            bean.setOffset(i + p);
                            String tag = "Found file within " + filePath + " at position " + bean.getOffset();

                            jpeg.analyze(null, bean);
                            String hhh = "finallyBean.getFileSize():" + bean.getFileSize();
                            try {
                                final Bitmap bitmap = bean.getFileType().createPreview(null, bean);
                                if (bitmap == null) {
                                    i++;
                                    continue;
                                }
                                ImageInfo info = new ImageInfo();
                                info.setCache(1);
                                info.setImgPath(filePath);
                                info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(filePath));
                                info.setItemType(1);
                                info.setHeadIndex(bean.getOffset());
                                info.setImgSize(bean.getFileSize());
                                info.setTailIndex(info.getImgSize() + bean.getOffset() - 2);
                                info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                                info.setImageType(ImageType.IMAGECACHE);
                                info.setImageSuffix(ImageSuffix.JPEG);

                                imageList.add(info);
                                foundCount++;
                                bitmap.recycle();
                                i++;
                            } catch (Exception e) {
                                e.getMessage();
                                e.printStackTrace();
                            }
                        }
                    }
                    p += count;
                    if (eof != null) {
                        DiskUtils.closeQuietly(fileInputStream);
                        foundImages.addAll(imageList);
                        notifyAddData();
                        return;
                    }
                    if (n != m) eof = 1;
                    count = n;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DiskUtils.closeQuietly(fileInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DiskUtils.closeQuietly((Closeable) null);
        } catch (Throwable t) {
            DiskUtils.closeQuietly((Closeable) null);
            t.printStackTrace();
        }
    }

    private ImageScanConfig classifyDocument(DocumentFile child) {
        // A missing document gives null, which DocumentTreeTask treats as not scannable.
        if (!child.exists()) {
            return null;
        } else {
            ImageScanConfig result = new ImageScanConfig();
            String filePath = UriUtils.uri2File(child.getUri()).getPath();
            String lowerName = com.blankj.utilcode.util.FileUtils.getFileExtension(filePath.toLowerCase());

            //快速判断
            String fileName = child.getName();
            boolean quickAdd = false;
            switch (lowerName) {
                case "png":
                    result.setSuffix(ImageSuffix.PNG).setDeepScan(false);
                    break;
                case "jpg":
                case "jpeg":
                    result.setSuffix(ImageSuffix.JPEG).setDeepScan(false);
                    break;
                case "gif":
                    result.setSuffix(ImageSuffix.GIF).setDeepScan(false);
                    break;
                case "webp":
                    result.setSuffix(ImageSuffix.WEBP).setDeepScan(false);
                    break;
                case "heic":
                    result.setSuffix(ImageSuffix.HEIC).setDeepScan(false);
                    break;
                default:
                    // Here ".0" is tested against the resolved path and ".1" against the display
                    // name.
                    if (filePath.toLowerCase().endsWith(".0") ||
                            fileName.toLowerCase().endsWith(".1")) {
                        quickAdd = true;
                    }
                    if (quickAdd) { // 进一步属于jpeg文件
                        result.setSuffix(ImageSuffix.JPEG).setDeepScan(true);
                    } else {
                        // Probes the document's bytes rather than a file path, since the file may
                        // not be readable directly.
                        ImageSuffix imageSuffix = ImageProbe.detectTypeFromDocument(child);
                        boolean known = (includeJpeg.get() && imageSuffix == ImageSuffix.JPEG)
                                || (includePng.get() && imageSuffix == ImageSuffix.PNG);
                        result.setSuffix(imageSuffix);
                    }
                    break;
            }

            // A File is built from the resolved path only so the shared filters can read its name,
            // extension and modified time.
            File curFile = new File(filePath);
            boolean can = true;
            if (!isSuffixAllowed(result.isDeepScan(), curFile) || !isModifiedInRange(curFile)
                    || !isInAllowedApp(curFile.getPath()) || !matchesKeyword(curFile)) { // 综合判断
                can = false;
            }

            String x2 = "result:" + can;
            result.setScanAll(can);
            return result;

        }
    }

    /**
     * 文档树遍历
     */
    public class DocumentTreeTask implements Runnable {
        /**
         * Tree node listed by this task; each child directory gets its own task through postTask.
         */
        public DocumentFile documentFile;
        public DocumentTreeTask(DocumentFile documentFile) {
            this.documentFile = documentFile;
        }

        /**
         * With the gallery setting on, only excludeMarker paths are refused; otherwise folders
         * named DCIM are refused too.
         */
        private boolean isFileAllowed(File file) {
            if (SimplifySetConfigUtil.isScanerPicGalley()) {
                return !file.getAbsolutePath().toLowerCase().contains(excludeMarker.toLowerCase());
            } else {
                return !(file.getName().equalsIgnoreCase("DCIM") ||
                        file.getAbsolutePath().toLowerCase().contains(excludeMarker.toLowerCase()));
            }
        }

        private boolean isPathAllowed() {
            // Matches in either direction so both ancestors and descendants of a configured path
            // pass. Example: node "/x/Android/data" with configured "/x/Android/data/app" passes
            // because the configured path contains the node.
            String path = UriUtils.uri2File(documentFile.getUri()).getPath();
            if (ListUtils.isNullOrEmpty(androidDataPaths2)) {
                return true;
            }
            for (String confPath : androidDataPaths2) {
                if (path.contains(confPath)) {
                    return true;
                } else if (confPath.contains(path)) {
                    return true;
                }
            }
            return false;
        }
        @Override
        public void run() {
            // Checked before listing, since listing a document tree can be slow.
            if (stopped.get()) return;

            // Lists through the document provider; a null or empty result ends the task.
            DocumentFile[] files = documentFile.listFiles();


            if (files == null || files.length == 0) {
                return;
            }

            for (DocumentFile file : files) {
                if (stopped.get()) return;
                if (file.isFile()) {
                    ImageScanConfig result = classifyDocument(file);
                    if (result != null && result.isScanAll()) {
                        DocumentImageTask task = new DocumentImageTask(file, result);
                        lastActivityTime2.set(System.currentTimeMillis());
                        // Eligible files run inline on this pool thread after stamping activity,
                        // as in FolderScanTask.
                        task.run();
                    }
                }  else if (file.isDirectory()) {
                    // 是目录
                    String path = AudioUriHelper.toPath(file.getUri().toString());
                    // The child URI is turned back into a path so the shared path exclusions can
                    // apply.
                    if (!isInAllowedApp(path)) continue;
                    // The check reads this task's own node, not the child, so it gives the same
                    // answer for every child in this loop.
                    if (isPathAllowed()) {
                        postTask(new DocumentTreeTask(file));
                    }
                }
            }
        }


        private boolean isEligibleFile(File file) {
            return true;
        }
    }

    public class DocumentImageTask implements Runnable {
        public DocumentFile document;
        public ImageScanConfig result;
        public DocumentImageTask(DocumentFile document, ImageScanConfig result) {
            this.document = document;
            this.result = result;
        }
        public void notifyUpdate() {
            notifyState(false);
        }
        @Override
        public void run() {
            // Returns early once stop is requested; the document is not read.
            if (stopped.get()) return;
            addDocumentInfo(document, result.isDeepScan(), result);

        }
    }


    /**
     * 只有 jpeg 文件
     */
    private void scanJpegFile(File file) {
        // Same segment carving as scanJpegDocument, but on a plain File: the Image parser lists
        // segment offsets, and each segment is read back to probe its dimensions.
        Image ctx = new Image();
        // Open input file
        ctx.readFile(file.getAbsolutePath());
        String currentPath = file.getAbsolutePath();
        String s = "image2.isImage()" + ctx.isImage();
        if (ctx.isImage()) {
            long size = ctx.getSize();

            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(currentPath, "r");
                long fileSize = randomAccessFile.length();

                for (int x = 0; x < size; x++) {
                    ImageInfo info = new ImageInfo();
                    info.setCache(1);
                    info.setImgPath(currentPath);
                    File curFile = file.getAbsoluteFile();
                    info.setCreateTime(com.blankj.utilcode.util.FileUtils.getFileLastModified(curFile));
                    info.setItemType(1);
                    info.setHeadIndex(ctx.getHi(x));
                    info.setTailIndex(ctx.getTi(x));
                    info.setImageType(ImageType.IMAGECACHE);
                    // Size spans head to tail plus the two-byte end marker, the inverse of the
                    // tail computed in scanFileForImages.
                    info.setImgSize(info.getTailIndex() - info.getHeadIndex() + 2);

                    if (info.getImgSize() < minScanSize.get()) {
                        continue;
                    }
                    info.setImgSizeStr(FileStorageUtil.formatSize(info.getImgSize()));
                    info.setImageSuffix(ImageSuffix.JPEG);

                    int size2 = (int) info.getImgSize();
                    // Clamps a segment that runs past the end of the file, so readFully never asks
                    // for more bytes than remain after the head.
                    if (size2 + info.getHeadIndex() > fileSize) {
                        size2 = (int) (fileSize - info.getHeadIndex());
                        info.setImgSize(size2);
                    }

                    byte[] data = new byte[size2];
                    randomAccessFile.seek(info.getHeadIndex());
                    randomAccessFile.readFully(data,0, size2);
                    int[] result = ImageProbe.getSizeFromBytes(data);

                        info.setImgWidth(result[0]);
                        info.setImgHeight(result[1]);
                    if (info.getImgWidth() <= 0 || info.getImgHeight() <= 0) {
                        continue;
                    }

                    // 超过指定大小才过滤进来
                    try {
                        if (!stopped.get() && isSizeInRange(info)) {
                            foundImages.add(info);
                            foundCount++;
                        }
                        int count = scannedCount.incrementAndGet();
                        if (((count % 30) != 0)) {
                            redirectAppDataPaths();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }  finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (ctx != null) {
            // Releases the parser whether or not the file held images.
            ctx.release();
        }
    }

    /**
     * Synchronized so concurrent pool threads do not interleave their read-modify-post of the
     * shared LiveData value. It does nothing once stop is requested, and otherwise posts CHANGE
     * with the current submitted-task count.
     */
    private synchronized void notifyState(boolean isEnded) {
        if (stopped.get()) return;
        int count = submittedCount;
        scanState2.postValue(scanState2.getValue().setScanState(ImageScan.ImageScanState.CHANGE).setCount(count));
    }

}
