/*
 * Runs recovery scans from one shared instance. init registers the block scanners and gathers
 * their formats into allResults. executeTask then stops any running scan and starts, on a
 * minimum-priority thread, either an ImageScanTask over a raw DiskDevice or a FileScanTask over
 * storage folders. The tasks add hits to imageResults and fileResults while locking on
 * imageResults, and report through notifyListener with codes: 2 is a progress tick, 3 completion,
 * 4 a failed block, 5 a start failure and 6 a folder being walked. Pause and stop work through the
 * task's volatile flags, and a task that ends clears currentTask itself.
 */
package app.imagescan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.misatix.data.recover.core.recover.recover.FileType.FileTypeTiff;

import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskUtils;
import app.imagescan.disk.RootDaemon;

import app.media.scan.AmrPreviewHandler;
import app.media.scan.FormatInfo;
import app.media.scan.GifFormat;
import app.media.scan.JpegFormat;
import app.media.scan.JpegScanner;
import app.media.scan.Mp3Scanner;
import app.media.scan.Mp4Detector;
import app.media.scan.OfficeFormat;
import app.media.scan.OfficeZipType;
import app.media.scan.PdfDetector;
import app.media.scan.PngDetector;
import app.media.scan.PreviewHandler;
import app.media.scan.RarDetector;
import app.media.scan.VcardDetector;
import app.media.scan.WavDetector;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Engine class that runs the block scanners over a disk or over the storage folders
 */
public class ScanManager {

    /**
     * Process-wide log text: init replaces it with a fresh builder, and appendLog and logException
     * add to it.
     */
    public static StringBuilder logBuffer = new StringBuilder();
    /**
     * The shared instance; getInstance creates it lazily and createInstance replaces it.
     */
    public static ScanManager instance;
    /**
     * Block scanners in the order init adds them; ImageScanTask offers each block to the enabled
     * ones in this order.
     */
    public List<PreviewHandler> scanners;

    public boolean running = true;
    public long timeoutMs = 100000;
    /**
     * A main-thread handler created in init, so postOnMain works only after init has run.
     */
    public Handler handler;
    public boolean stopped = false;
    public boolean fifoDebug = false;
    public boolean debugFlag = false;
    public boolean testBuild = false;
    public Context context;
    /**
     * While this is null, notifyListener still builds the bundle but delivers it to no one.
     */
    public ProgressListener listener = null;

    /**
     * Folder that FileScanTask walks instead of the storage volumes when non-empty; it is set by
     * setScanPath, not by executeTask.
     */
    public String scanPath;
    public PreviewHandler fileFinder;

    /**
     * The open raw device for a block scan: executeTask opens it, and stopScan closes and clears
     * it.
     */
    public DiskDevice dataReader = null;
    /**
     * A percentage that setProgress keeps between 0 and 100; executeTask uses it to choose where a
     * disk scan starts.
     */
    public float progress = 0.0f;

    public ScanTask currentTask;
    public Thread scanThread;
    /**
     * A task sets this to false when it starts, and to true only when it ends without being
     * stopped.
     */
    public boolean scanning = false;

    /**
     * Every format of every scanner, gathered by init; a format's selected flag decides whether
     * its hits are probed and kept.
     */
    public final List<FormatInfo> allResults = new ArrayList<>();
    public final List<FileItem> imageResults = new ArrayList<>();
    /**
     * Null until init creates it; ImageScanTask adds the second item of a hit here.
     */
    public List<FileItem> fileResults;

    public long startTime = new Date().getTime();

    public long lastTime = new Date().getTime();


    public FileItem lastResult;

    // Accessors used by the scan tasks
    public static boolean setScanningOf(ScanManager manager, boolean scanning) {
        manager.scanning = scanning;
        return scanning;
    }

    public static DiskDevice getDataReaderOf(ScanManager manager) {
        return manager.dataReader;
    }

    /**
     * Returns the live list itself, so callers that read it during a scan should lock on it as the
     * tasks do.
     */
    public static List getImageResultsOf(ScanManager manager) {
        return manager.imageResults;
    }

    public static List getFileResultsOf(ScanManager manager) {
        return manager.fileResults;
    }

    public static String getScanPathOf(ScanManager manager) {
        return manager.scanPath;
    }

    public static PreviewHandler getFileFinderOf(ScanManager manager) {
        return manager.fileFinder;
    }

    /**
     * Creates the instance on first call; later calls return the same object until createInstance
     * replaces it.
     */
    public static ScanManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * The previous instance is released first, which stops its scan, closes its device and stops
     * the root daemon.
     */
    public static ScanManager createInstance() {
        if (instance != null) {
            instance.release();
        }

        instance = new ScanManager();
        return instance;
    }


    public static String getLog() {
        return logBuffer.toString();
    }

    public Context getContext() {
        return context;
    }

    public DiskDevice getDataReader() {
        return dataReader;
    }

    public float getProgress() {
        return progress;
    }


    public boolean isScanning() {
        return scanning;
    }

    public List<FormatInfo> getAllResults() {
        return allResults;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String scanLabel = "";


    /**
     * Stops by flag, not by interrupt: the task checks stopped between blocks or files, and join
     * waits until run returns, so the device is closed only after the task has stopped reading it.
     */
    public void stopScan() {
        try {
            if (currentTask != null) {
                currentTask.stop();

                try {
                    scanThread.join();
                } catch (InterruptedException e) {
                }
                currentTask = null;
            }
            // The device is closed even when no task exists, so one opened by a failed executeTask
            // is released too.
            if (dataReader != null) {
                dataReader.onClose();
                dataReader = null;
            }
        } catch (Exception e) {

            // A failure while stopping is logged and not thrown, so release still goes on to stop
            // the daemon.
            logException(e);
            e.printStackTrace();

        }
    }

    public boolean isRunning() {
        // True from executeTask until the task's run, or stopScan, clears currentTask.
        return currentTask != null;
    }

    /**
     * This only sets a flag; the task polls it every 250 ms, so the current block or file is
     * finished first.
     */
    public void pauseScan() {
        if (currentTask != null) {
            currentTask.setPaused(true);
        }
    }

    public void resumeScan() {
        if (currentTask != null) {
            currentTask.setPaused(false);
        }
    }

    public boolean isPaused() {
        return currentTask != null && currentTask.isPaused();
    }


    /**
     * For a disk task this is the offset of the current block; a folder task never moves its
     * offset, so it reports 0.
     */
    public long getPosition() {
        if (currentTask == null) {
            return 0;
        }
        return currentTask.getOffset();
    }

    public void release() {
        stopScan();
        RootDaemon.stopDaemon();
    }

    public static List getScanners(ScanManager iScanner) {
        return iScanner.scanners;
    }

    public static void appendLog(String msg) {
        logBuffer.append(msg);
        logBuffer.append("\n");
    }


    public List<FileItem> getFileResults() {
        return fileResults;
    }

    public String getScanPath() {
        return scanPath;
    }

    public boolean isTestBuild() {
        return testBuild;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public static ScanTask setCurrentTask(ScanManager iScanner, ScanTask iScanTask) {
        iScanner.currentTask = iScanTask;
        return iScanTask;
    }

    public void setScanPath(String path) {
        this.scanPath = path;
    }

    public void setLastTime(long time) {
        lastTime = time;
    }

    /**
     * Writes the stack trace between >>> and <<< markers; with a cause, the cause's trace is
     * printed into the same writer, and the writer's whole text is appended again.
     */
    public static void logException(Throwable e) {
        logBuffer.append(">>> ");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        logBuffer.append(sw.toString());
        if (e.getCause() != null) {
            e.getCause().printStackTrace(pw);
            logBuffer.append(sw.toString());
        }
        logBuffer.append("<<<\n");
    }

    public void setScanning(boolean iScanning) {
        scanning = iScanning;
    }

    public List<FileItem> getImageResults() {
        return imageResults;
    }

    public void setProgress(float progress, boolean continuing) {
        // The negated test maps NaN to 0 as well, since NaN >= 0 is false. For example, -5 gives 0
        // and 130 gives 100.
        if (!(progress >= 0)) {
            progress = 0;
        }

        if (progress <= 100) {
            this.progress = progress;
        } else {
            this.progress = 100;
        }
    }

    /**
     * Puts the code and, when given, the message into a new Bundle and calls the listener on the
     * calling thread, which for the tasks is the scan thread.
     */
    public void notifyListener(int code, String message) {
        Bundle data = new Bundle();
        data.putInt("", code);
        if (message != null) {
            data.putString("message", message);
        }
        if (listener != null) {
            listener.onUpdate(data);
        }
    }

    public void setStartTime(long time) {
        startTime = time;
    }


    /**
     * Must run before executeTask and postOnMain: it creates the handler, resets the log, builds
     * the scanner list and creates fileResults.
     */
    public void init(Context context) {

        this.context = context;
        handler = new Handler(context.getMainLooper());

        logBuffer = new StringBuilder();
        appendLog("Package name: " + context.getPackageName());
        if (context.getPackageName().contains("")) {
            testBuild = true;
        }

        /* Enumerate all scanners */
        scanners = new ArrayList<>();
        // This scanner's first format becomes allResults entry 0, the one init selects by default.
        scanners.add(new JpegScanner());

        /* 文件扫描器*/
        scanners.add(new Mp4Detector());
        scanners.add(new PngDetector());
        scanners.add(new Mp3Scanner());
        scanners.add(new GifFormat());
        scanners.add(new WavDetector());
        scanners.add(new AmrPreviewHandler());
        scanners.add(new FileTypeTiff());
        scanners.add(new OfficeFormat());
        scanners.add(new PdfDetector());
        scanners.add(new OfficeZipType());
        scanners.add(new RarDetector());
        scanners.add(new VcardDetector());


        fileFinder = new JpegFormat();

        // Collect the formats of all scanners
        for (int i = 0; i < scanners.size(); i++) {
            for (int j = 0; j < scanners.get(i).getFormats().size(); j++) {
                allResults.add(scanners.get(i).getFormats().get(j));
            }
        }

        // Only this first format starts selected; the call throws if the first scanner lists no
        // formats.
        allResults.get(0).setSelected(true);


        fileResults = new ArrayList<>();

    }


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setLastResult(FileItem item) {
        lastResult = item;
    }

    public void postOnMain(final Runnable r) {
        handler.post(r);
    }

    /**
     * An empty scanPath starts a folder walk, while a non-empty one opens scanPath and diskPath as
     * a DiskDevice for a block scan. Both paths first end the old task and clear imageResults.
     */
    public void executeTask(String scanPath, String diskPath) {
        try {
            stopScan();

            imageResults.clear();
            scanning = false;

            if (TextUtils.isEmpty(scanPath)) {
                StringBuilder builder = new StringBuilder("executeTask: ---> ");
                builder.append("str:").append(scanPath).append("str2:").append(diskPath);
                String msg = builder.toString();
                currentTask = new FileScanTask();
            } else {

                dataReader = new DiskDevice(scanPath, diskPath);

                dataReader.onOpen();

                // The scan resumes at progress percent of the device size. For example, a
                // 1,000,000-byte device at progress 25 gives 250,000, which ImageScanTask rounds
                // down to 249,856.
                long offset = (long) (dataReader.getSize() / 100.0 * progress);


                // Clamps the offset to the range 0 to size minus 1 so the first seek stays inside
                // the device.
                if (offset < 0) {
                    offset = 0;
                }
                if (offset >= dataReader.getSize()) {
                    offset = dataReader.getSize() - 1;
                }

                currentTask = new ImageScanTask(offset);
            }


            // Each call makes a new thread; stopScan above has already joined the previous one.
            scanThread = new Thread(currentTask);

            scanThread.setPriority(Thread.MIN_PRIORITY);
            scanThread.start();


        } catch (Exception e) {
            // A failure to open the device or to start the task is logged and reported with code 5
            // and the exception message.
            e.printStackTrace();
            logException(e);
            notifyListener(5, e.getMessage());
        }


    }


    public void runAsync(final String waitingText, final boolean canCancel) {


        postOnMain(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public FileItem getLastResult() {
        return lastResult;
    }


    /**
     * Shared pause and stop state; the volatile flags let the scan thread see changes made from
     * the caller's thread.
     */
    public abstract class ScanTask implements Runnable {
        public long offset = 0;
        public volatile boolean paused = false;
        public volatile boolean stopped = false;

        public long getOffset() {
            return offset;
        }

        public boolean isPaused() {
            return paused;
        }

        public void stop() {
            stopped = true;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    public class ImageScanTask extends ScanTask {
        public long lastTime;

        public ImageScanTask(long offset) {
            // Aligns the start down to a 512-byte block boundary, so 1000 becomes 512.
            this.offset = (offset / 512) * 512;
        }

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[512];

                setScanning(false);
                lastTime = System.currentTimeMillis();
                List<PreviewHandler> scanners = ScanManager.getScanners(ScanManager.this);
                // Enables a scanner only when at least one of its formats is selected, so scanners
                // with no selected format are never asked about any block.
                for (PreviewHandler scanner : scanners) {
                    for (FormatInfo fileType : scanner.getFormats()) {
                        String tag = fileType.isSelected() + "";
                        if (fileType.isSelected()) {
                            break;
                        }
                    }

                    scanner.setEnabled(scanner.getFormats().stream().anyMatch(FormatInfo::isSelected));
                }

                Mp4Detector.resetInvalidCount();
                String label = "" + ScanManager.this.scanLabel;
                String stoppedText = "" + stopped;
                while (!stopped) {
                    // A paused task polls every 250 ms and still leaves the loop once stop is set.
                    if (paused) {
                        Thread.sleep(250);
                        continue;
                    }
                    try {


                        // Holding the device's lock keeps the seek, the read and each scanner's
                        // own device reads together against other code that locks the same device.
                        synchronized (getDataReaderOf(ScanManager.this)) {

                            getDataReaderOf(ScanManager.this).seekTo(offset);


                            getDataReaderOf(ScanManager.this).readRaw(buffer, 0, buffer.length);


                            for (PreviewHandler scanner : (List<PreviewHandler>) getScanners(ScanManager.this)) {
                                if (scanner.getEnabled()) {
                                    // Every enabled scanner sees the same block and gets the
                                    // device to read further; null means no match at this offset.
                                    FormatInfo fileType = scanner.detectFormat(buffer, getDataReaderOf(ScanManager.this), offset);

                                    if (fileType != null && fileType.isSelected()) {
                                        // 一个用于图片结果，一个用于文件结果
                                        FileItem dataBean = new FileItem(scanner, fileType, offset);

                                        FileItem binfo = new FileItem(scanner, fileType, offset);
                                        // renderPreview gets the device and both items; an item
                                        // whose fileSize is still 0 afterwards is dropped.
                                        scanner.renderPreview(getDataReaderOf(ScanManager.this), dataBean, binfo);


                                        String msg = "" + binfo.getFileSize();

                                        // fileResults gets an item only when the image item was
                                        // kept too, and both adds happen under the imageResults
                                        // lock.
                                        if (dataBean.getFileSize() > 0) {
                                            synchronized (getImageResultsOf(ScanManager.this)) {
                                                getImageResultsOf(ScanManager.this).add(dataBean);
                                                if (binfo.getFileSize() > 0) {
                                                    getFileResultsOf(ScanManager.this).add(binfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        } // synchronized
                        offset += 512;
                        // The loop ends once the next block would reach the device size, so on a
                        // 2048-byte device the blocks at 0, 512 and 1024 are read.
                        if (offset + 512 >= getDataReaderOf(ScanManager.this).getSize()) {
                            break;
                        }

                        // Sends at most about one progress tick (code 2) every 500 ms, with a 10
                        // ms sleep after each tick.
                        if (System.currentTimeMillis() - lastTime > 500) {
                            lastTime = System.currentTimeMillis();
                            notifyListener(2, null);
                            Thread.sleep(10);
                        }
                    } catch (Exception e) {
                        // A failing block is logged and reported with code 4 after a 400 ms pause,
                        // and the scan goes on.
                        logException(e);
                        e.printStackTrace();
                        Thread.sleep(400);
                        notifyListener(4, e.getMessage());
                        // Skips the block that failed, as a read that succeeds does.
                        offset += 512;
                        if (offset + 512 >= getDataReaderOf(ScanManager.this).getSize()) {
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                // Errors outside the block loop, including an interrupted sleep, end the scan but
                // still reach the cleanup below.
                logException(e);
                e.printStackTrace();
            }
            // Completion (code 3) is sent only when the scan was not stopped; a stopped scan ends
            // without a final notice.
            if (!stopped) {
                setScanning(true);
                notifyListener(3, null);
            }
            // Clearing currentTask makes isRunning false once run returns.
            setCurrentTask(ScanManager.this, null);
        }

    }


    /**
     * 递归磁盘文件
     */
    public class FileScanTask extends ScanTask {
        public long lastTime;

        public FileScanTask() {
        }

        /**
         * Walks either the single scan path or every storage volume, in order, sharing one list of
         * recorded cache paths across all roots.
         */
        public void run() {
            try {
                ScanManager.this.setScanning(false);
                this.lastTime = System.currentTimeMillis();
                List<String> paths = DiskUtils.getStorageVolumes(getContext());
                if (!TextUtils.isEmpty(getScanPathOf(ScanManager.this))) {
                    // When a scan path is set, the volume list is replaced by that one folder.
                    paths.clear();
                    paths.add(getScanPathOf(ScanManager.this));

                }

                Iterator iterator = paths.iterator();


                CharSequence text = "";
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    text = "" + path;

                }


                ArrayList coords = new ArrayList();
                iterator = paths.iterator();

                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    // Each root is walked from depth 0 with useCarver set, so each file is handed
                    // to ImageCarver.
                    this.scanFolder(new File(path), 0, coords, true);
                }

                text = "" + coords.size();

            } catch (Exception e) {
                logException(e);
                e.printStackTrace();
            }

            if (!stopped) {
                setScanning(true);
                notifyListener(3, null);
            }

            setCurrentTask(ScanManager.this, null);
        }

        /**
         * 循环读取当前存储的所有文件夹
         *
         * @param dir           path
         * @param folderDepth   文件夹深度
         * @param emptyFilePath 已收集的缓存文件路径
         * @param useCarver     是否对每个文件直接做识别
         */
        private void scanFolder(File dir, int folderDepth, List<String> emptyFilePath, boolean useCarver) {
            StringBuilder builder = new StringBuilder();

            builder.append(dir.getAbsolutePath());
            CharSequence dirText = "" + builder.toString();
            // Depths 0 to 12 are entered, so folders more than 12 levels below a root are skipped;
            // after a stop the folder is not listed at all.
            if (folderDepth <= 12 && !this.stopped) {
                try {

                    // listFiles gives null for an unreadable folder, and such a folder is skipped.
                    File[] filesAndDirs = dir.listFiles();




                    if (filesAndDirs != null) {
                        for (File filePath : filesAndDirs) {

                            if (this.stopped) {
                                return;
                            }

                            // A pause is waited out before each entry, polling every 250 ms, and a
                            // stop during the wait ends the wait.
                            while (this.paused && !this.stopped) {
                                Thread.sleep(250L);
                            }
                            // The folder notice (code 6) names the folder being listed and is sent
                            // at most about every 500 ms.
                            if (System.currentTimeMillis() - this.lastTime > 500) {
                                this.lastTime = System.currentTimeMillis();
                                notifyListener(6, "Scanning " + dir.getPath());
                                Thread.sleep(10);
                            }



                            if (!filePath.isDirectory()) {
                                String imgPath = filePath.getAbsolutePath();
                                String path = imgPath.toLowerCase(Locale.ROOT);


                                if (!useCarver) {
                                    if (emptyFilePath.contains(imgPath) == false) {

                                        if ((path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
                                            /** 扫出JPG*/
                                            FileItem dataBean = new FileItem(ScanManager.getFileFinderOf(ScanManager.this), (FormatInfo) ScanManager.getFileFinderOf(ScanManager.this).getFormats().get(0), 0);
                                            dataBean.setPath(imgPath);
                                            ScanManager.getFileFinderOf(ScanManager.this).analyze((DiskDevice) null, dataBean);
                                            if (dataBean.getFileSize() > 0) {
                                                synchronized (ScanManager.getImageResultsOf(ScanManager.this)) {
                                                    ScanManager.getImageResultsOf(ScanManager.this).add(dataBean);

                                                }
                                            }
                                        } else if (!this.isExcludedSuffix(path)) {
                                            String label = "" + scanLabel;
                                            StringBuilder logBuilder = new StringBuilder();
                                            logBuilder.append("scanFolder:").append("toLowerCase : ").append(path);
                                            CharSequence logText = "" + logBuilder.toString();
                                            ImageCarver.carve(filePath, ScanManager.this, this);

                                        }

                                    }
                                } else {
                                    // In carving mode each file goes to ImageCarver, whose result
                                    // decides the recording rule below.
                                    int carve = ImageCarver.carve(filePath, ScanManager.this, this);

                                    // A path is recorded only when it contains .thumb or imgcache,
                                    // carving gave a positive result and fewer than 100 paths are
                                    // stored. For example, a .thumbnails file with result 3
                                    // becomes entry 11 when 10 paths are stored.
                                    if ((!path.contains(".thumb") && !path.contains("imgcache")) || (carve <= 0) ||
                                            (emptyFilePath.size() >= 100)) {
                                        continue;
                                    }
                                    emptyFilePath.add(imgPath);

                                }
                            } else if (!this.isMapsFolder(filePath)) {

                                // Subfolders recurse at depth plus one, skipping those that
                                // isMapsFolder matches.
                                this.scanFolder(filePath, folderDepth + 1, emptyFilePath, useCarver);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the walk of this folder's remaining entries, but the
                    // parent folder's loop goes on.
                    e.printStackTrace();
                }

            }
        }

        private boolean isMapsFolder(File file) {
            // Matches on the lower-cased absolute path, so any path containing both com.google and
            // maps is skipped.
            String fileAbsPath = file.getAbsolutePath().toLowerCase(Locale.ROOT);
            return fileAbsPath.contains("com.google") && fileAbsPath.contains("maps");
        }

        private boolean isExcludedSuffix(String path) {
            // True when the lower-cased path ends with any entry of excludedDirs; the first match
            // ends the search.
            boolean excluded = false;
            for (String suffix : this.excludedDirs) {
                if (path.endsWith(suffix)) {
                    excluded = true;
                    break;
                }
            }

            return excluded;
        }


        //过滤要到扫描的文件后缀
        public String[] excludedDirs = {"", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""};
    }
}
