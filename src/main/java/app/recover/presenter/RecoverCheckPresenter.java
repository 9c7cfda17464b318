/*
 * Loads two remote configurations and runs a time-limited storage scan, reporting the results to a
 * RecoverCheckUi view. Both loads are registered with addDisposable, pass through RxUtils
 * scheduling and result handling, and are consumed by an ApiErrorObserver tied to the view.
 * startScan wraps scanFiles in an Observable. scanFiles walks ordinary directories breadth-first,
 * showing each file path, sleeping after each one, and stopping once the shared elapsedTime
 * counter reaches maxScanTime. Paths under Android/data are instead walked as a DocumentFile tree.
 * The view receives a completion text and onScanComplete when the scan finishes.
 */
package app.recover.presenter;

import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;

import com.google.gson.Gson;

import app.audio.db.entity.AudioEntity;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;
import app.picker.filter.AudioUriHelper;

import com.blankj.utilcode.util.UriUtils;
import app.common.util.DirectoryUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecoverCheckPresenter  extends BasePresenter<RecoverCheckContract.RecoverCheckUi>  {

    /**
     * Budget of 7000 ms, counted in sleep intervals rather than measured time. With sleepInterval
     * at 100, at most 70 files are shown: after the 70th file elapsedTime is 7000, so the next
     * check returns.
     */
    public long maxScanTime = 7*1000;
    /**
     * startScan does not reset this field, so every scan run on the same presenter instance draws
     * on one shared budget.
     */
    public long elapsedTime = 0;
    public long sleepInterval = 100; // 每次暂停0.1秒（100毫秒）

    /**
     * Requests the text configuration for clientKey and passes the bean unchanged to
     * showTextConfig.
     */
    public void loadTextConfig(String clientKey) {
        addDisposable(dataManager.textConfigList(clientKey)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<TextConfigBean>(view) {
                    @Override
                    public void onNext(TextConfigBean textConfigBeans) {
                        textConfigBeans.toString();
                        RecoverCheckPresenter.this.view.showTextConfig(textConfigBeans);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets ApiErrorObserver handle the failure with the view before the stack
                        // trace is printed.
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * The response carries the check configuration as a JSON string in config_value. That string
     * is parsed here instead of being delivered as a typed bean.
     */
    public void loadCheckConfig() {
        addDisposable(dataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<CommonListBean>(view) {
                    @Override
                    public void onNext(CommonListBean recoverPageCheckConfigBean) {
                        // A parse failure, or an exception thrown by showCheckConfig, is caught
                        // here. In that case the view simply receives no check config.
                        try {
                            String config_value = recoverPageCheckConfigBean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean bean = gson.fromJson(config_value, RecoverPageCheckConfigBean.class);
                            RecoverCheckPresenter.this.view.showCheckConfig(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    /**
     * The scan result list is discarded. The Observable emits a single true once scanFiles
     * returns, whether the walk finished or hit the time budget.
     */
    public void startScan() {
        addDisposable(Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                    List<String> filePaths = new ArrayList<>();
                    // The only root scanned is one fixed app-data folder under external storage's
                    // Android/data.
                    filePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm");
                    scanFiles(filePaths);
                    emitter.onNext(true);
                    emitter.onComplete();
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Boolean>(view) {

                    @Override
                    public void onNext(Boolean aBoolean) {
                        RecoverCheckPresenter.this.view.showScanFile("检测完成！！！！");
                        // Called after the completion text, so the view has already shown its
                        // final line when it leaves scanning state.
                        RecoverCheckPresenter.this.view.onScanComplete();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // Also called on error, so the view is told the scan ended on both paths.
                        RecoverCheckPresenter.this.view.onScanComplete();
                    }
                }));

    }

    /**
     * Two phases. Paths accepted by AppHelper.isAndroidDataPath are set aside and handled last
     * through DocumentFile. All other paths are walked directly as File trees. An early return on
     * the time budget also skips the DocumentFile phase.
     */
    private List<AudioEntity> scanFiles(List<String> filePaths) {
        // The context is fetched up front because the DocumentFile phase needs it to build the
        // tree and the content URIs.
        FragmentActivity viewContext = view.getViewContext();
        List<AudioEntity> list = new ArrayList<>();
        List<String> androidDataPaths = new ArrayList<>();
        // 遍历给定的文件路径集合
        for (String path : filePaths) {
            if (AppHelper.isAndroidDataPath(path)) {
                androidDataPaths.add(path);
                continue;
            }
            // 获取当前处理文件路径的根目录
            File rootDir = new File(path);
            // A root that is not a directory produces no output at all.
            if (DirectoryUtils.isDirectory(rootDir)) {
                // 使用队列来实现广度优先搜索（BFS）遍历文件系统
                LinkedList<File> queue = new LinkedList<>();
                // 初始化队列，将根目录下的子目录添加到队列中
                File[] files = rootDir.listFiles(); // 获取根目录下的所有文件和目录
                // Files lying directly in the root are reported at once. Only subdirectories seed
                // the queue.
                for (File file : files) { // 遍历所有文件和目录
                    if (!file.isDirectory()) {
                        // The check comes before reporting, so the file that crosses the budget is
                        // not shown. Returning here ends the whole scan, not just this root.
                        if (elapsedTime >= maxScanTime) {
                            return list;
                        }
                        view.showScanFile(file.getPath());
                        try {
                            elapsedTime += sleepInterval;
                            Thread.sleep(sleepInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Skips queue.add so plain files are never enqueued.
                        continue;
                    }
                    queue.add(file);
                }
                // BFS遍历文件系统
                while (!queue.isEmpty()) { // 当队列不为空时，继续遍历
                    File currentFile = queue.removeFirst(); // 从队列中移除并取出第一个元素
                    // 获取当前文件或目录下的所有子文件和子目录
                    File[] subFiles = currentFile.listFiles();
                    // listFiles returns null for an entry it cannot list. Such an entry is skipped
                    // instead of stopping the walk.
                    if (subFiles == null) {
                        continue;
                    }
                    // 遍历所有子文件和子目录
                    for (File subFile : subFiles) {
                        if (subFile.isDirectory()) {
                            queue.add(subFile);
                        } else {

                            try {
                                // Same budget rule as for the root's files: check first, then
                                // show, then add sleepInterval.
                                if (elapsedTime >= maxScanTime) {
                                    return list;
                                }

                                view.showScanFile(subFile.getPath());
                                elapsedTime += sleepInterval;
                                Thread.sleep(sleepInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
        // Runs only if some path was set aside. Unlike the File walk, this walk has no time budget
        // and no sleep.
        if (!ListUtils.isNullOrEmpty(androidDataPaths)) {
            // Tree root is built from AudioUriHelper.ROOT_PATH. Only its immediate subdirectories
            // seed the queue.
            DocumentFile documentFile = DocumentFile.fromTreeUri(viewContext, Uri.parse(AudioUriHelper.toTreeUri(AudioUriHelper.ROOT_PATH + "Android/data")));
            String message = "documentFile.exists():" + documentFile.exists();
            DocumentFile[] documentFiles = documentFile.listFiles();
            LinkedList<DocumentFile> queue = new LinkedList<>();
            // Only directories at the top level seed the queue, so files lying directly in
            // Android/data are never reported.
            for (DocumentFile documentFile1 : documentFiles) {
                if (documentFile1.isDirectory()) {
                    queue.add(documentFile1);
                }
            }
            // BFS遍历文件系统
            while (!queue.isEmpty()) { // 当队列不为空时，继续遍历
                DocumentFile currentFile = queue.removeFirst(); // 从队列中移除并取出第一个元素
                String name = currentFile.getUri().toString();
                // 获取当前文件或目录下的所有子文件和子目录
                DocumentFile[] subFiles = currentFile.listFiles();
                // 遍历所有子文件和子目录
                for (DocumentFile subFile : subFiles) {
                    // A child is followed only if its URI string and a set-aside path's content
                    // URI contain one another in either direction. The first test admits entries
                    // at or below a target. The second admits entries whose URI is part of the
                    // target's, such as the folders leading down to it.
                    boolean match = false;
                    for (String androidDataPath : androidDataPaths) {
                        // The content URI is rebuilt for every child and every set-aside path, so
                        // cost grows with both counts.
                        String replace = AudioUriHelper.getContentUri(viewContext, androidDataPath).toString();
                        if (subFile.getUri().toString().contains(replace)
                                || replace.contains(subFile.getUri().toString())) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        if (subFile.isDirectory()) {
                            queue.add(subFile);
                        } else {
                            // The document URI is turned back into a file path only for display
                            // through showScanFile.
                            String dectiveScanPath = UriUtils.uri2File(subFile.getUri()).getPath();
                            view.showScanFile(dectiveScanPath);
                        }
                    }
                }
            }
        }
        String message = "结束扫描" + (System.currentTimeMillis());
        String listsize = "list.size:" + list.size();
        return list;
    }
}
