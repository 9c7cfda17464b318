/*
 * A view model in front of two scanners. When photoType is 0 or more, every call goes to an
 * ImageScanDataDao; otherwise it goes to a FileScanDataDao. Each scanner is created on first use,
 * and its state LiveData is added as a source of scanState, which the screens observe. The order
 * of calls matters: call setFileType, or setScanType and setFormats, before init or startScan.
 * photoType picks the branch, and images() reads it only once, when it creates the scanner.
 * release stops the scan and detaches the scanner sources.
 */
package cn.misatix.data.recover.core.helper.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.dao.FileScanDataDao;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

/**
 * The scan behind the recovery lists: photos through ImageScanDataDao (after setFileType), the
 * other types (video, audio, documents, archives) through FileScanDataDao.
 */
public class ScanViewModel extends AndroidViewModel {

    /**
     * Adds nothing to AndroidViewModelFactory, which builds this class through its Application
     * constructor.
     */
    public static class RecoverViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        public RecoverViewModelFactory(@NonNull Application application) {
            super(application);
        }
    }

    private final MediatorLiveData<ImageScan> scanState = new MediatorLiveData<>();
    private ImageScanDataDao imageDao;
    private FileScanDataDao fileDao;
    // the photo list's type (0 all, 1 QQ, 2 WeChat, 3 DingTalk, 4 other, 5 system apps); -1: a file list
    private int photoType = -1;
    private String scanType;
    private String childType;
    private List<String> formats;

    public ScanViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ImageScan> getScanState() {
        return scanState;
    }

    /** Photo lists: scan for images of this list type. */
    public void setFileType(int fileType) {
        // Must run before images() first creates the scanner, because setClearType receives
        // photoType only at that moment. A later change reroutes calls, but it does not
        // reconfigure a scanner that already exists.
        photoType = fileType;
    }

    /** File lists: the type ("video", "audio", "doc", "zip") and the list's sub-type key. */
    public void setScanType(String type, String child) {
        scanType = type;
        childType = child;
    }

    public void init() {
        // Only creates the matching scanner and hooks its state into scanState. No scan is started
        // here.
        if (photoType >= 0) {
            images();
        } else {
            files();
        }
    }

    /** File lists: the extensions (without dot) to list. */
    public void setFormats(List<String> list) {
        formats = list;
    }

    public void setScanPaths(List<String> paths) {
        // The paths are handed to the scanner at once, creating it if needed, so setFileType or
        // setScanType must already have been called.
        if (photoType >= 0) {
            images().setStoragePaths(paths);
        } else {
            files().setStoragePaths(paths);
        }
    }

    public void startScan() {
        if (photoType >= 0) {
            images().startScan();
        } else {
            // The filter and extensions are pushed again on every start, so new setScanType or
            // setFormats values apply to the next scan. If formats is null, the extension filter
            // is left as the scanner already has it.
            files().setFilterConfig(scanType, childType);
            if (formats != null) {
                files().setExtensionFilter(formats);
            }
            files().startScan();
        }
    }

    public void stopScan() {
        if (photoType >= 0) {
            images().stopScan();
        } else {
            files().stopScan();
        }
    }

    public List<FileSelectBean> getFileList() {
        // Always asks the file scanner, whatever photoType is, and creates that scanner if it does
        // not exist yet.
        return files().getResults();
    }

    public List<ImageInfo> getImages() {
        // Always asks the image scanner. On a file list this creates an ImageScanDataDao with
        // clear type -1.
        return images().getImageInfos();
    }

    /** Whether the scan has finished (the end state may show the result). */
    public boolean shouldShowResult() {
        // Reports the finished flag of whichever scanner photoType selects.
        return photoType >= 0 ? images().isScanFinished() : files().isScanFinished();
    }

    /** Whether the app is in the foreground (a result dialog may be shown). */
    public boolean isForeground() {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }

    public void selectAll() {
        if (photoType >= 0) {
            images().selectAll();
        } else {
            files().selectAll();
        }
    }

    public void unselectAll() {
        if (photoType >= 0) {
            images().unselectAll();
        } else {
            files().clearSelection();
        }
    }

    public void clearData() {
        if (photoType >= 0) {
            images().clearData();
        } else {
            files().clearResults();
        }
    }

    /** Stops the scan and stops listening to the scanner. */
    public void release() {
        // stopScan may create a scanner just to stop it, because images() and files() create one
        // on demand. The null checks below then also see that new scanner.
        stopScan();
        if (imageDao != null) {
            // After removeSource, events from this scanner no longer reach observers of scanState.
            scanState.removeSource(imageDao.getScanLiveData());
        }
        if (fileDao != null) {
            scanState.removeSource(fileDao.getScanState());
        }
    }

    private ImageScanDataDao images() {
        // The null check makes creation and addSource happen once per scanner. MediatorLiveData
        // rejects the same source being added again with a different observer.
        if (imageDao == null) {
            imageDao = ImageScanDataDao.create(getApplication());
            imageDao.setClearType(photoType);
            // Each state the scanner emits is copied into scanState. The MediatorLiveData only
            // forwards values while scanState has active observers.
            scanState.addSource(imageDao.getScanLiveData(), scanState::setValue);
        }
        return imageDao;
    }

    private FileScanDataDao files() {
        if (fileDao == null) {
            // Unlike images(), this sets no clear type. Filters reach this scanner only in
            // startScan.
            fileDao = FileScanDataDao.createInstance(getApplication());
            scanState.addSource(fileDao.getScanState(), scanState::setValue);
        }
        return fileDao;
    }
}
