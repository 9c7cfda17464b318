/*
 * Drives the photo recovery screen. It checks storage permission and starts the scan, totals the
 * counts from the scan paths, and tracks which ImageInfo entries are selected. It also recovers,
 * deletes, shares and filters those entries. Each operation does its work in an Observable
 * composed with RxUtils.rxSchedulerHelper and registers the subscription with addDisposable.
 * Results go back through RecoverView callbacks, usually after opening a dialog that both onNext
 * and onError close. Selection is stored on the ImageInfo objects themselves: processImages writes
 * the flags, and recover, checkOperation, countSelected and copyImagesToDirectory read them.
 * Recovery copies selected images into ScanPaths.CAMERA_PATH and announces each new file to the
 * media scanner.
 */
package app.recover.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.picker.filter.ImageFileNameUtil;
import app.preview.presenter.FilterPresenterImpl;
import app.preview.presenter.RecoverPresenter;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;
import app.storage.media.FileStorageUtil;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;

import com.blankj.utilcode.util.FileUtils;
import com.tbruyelle.rxpermissions2.Permission;

import ext.share.lib.util.FileShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

public class PhotoRecoverPresenter extends BasePresenter<PhotoRecoverContract.RecoverView>
        implements PhotoRecoverContract.RecoverPresenterApi {
    /**
     * Created on the first showRecoverDialog call and reused on later calls.
     */
    public PermissionApplyDialog dialog;

    @Override
    public void init() {
        // With storage access granted the view starts its scan; otherwise the permission dialog
        // runs first and the scan starts once access is granted.
        if (PermissionItems.isStorageGranted()) {
            view.startScan();
        } else {
            showRecoverDialog();
        }
    }

    @Override
    public void setScanPaths(List<String> paths) {
        // For each path a FileDirUtils task is run on a new ForkJoinPool, and the Long results are
        // added together. The compound assignment narrows each sum into the int total. A null
        // result would fail unboxing and end in onError.
        addDisposable(io.reactivex.Observable.<Integer>create(e -> {
            ForkJoinPool pool = new ForkJoinPool();
            int total = 0;
            for(String path : paths){
                File path1 = new File(path);
                Long invoke = pool.invoke(new FileDirUtils(path1));
                total += invoke;
            }
            e.onNext(total);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer integer) {
                        String info = "total:" + integer;
                        // On success the sum goes straight to setScanTotal without closing any
                        // dialog; only onError closes the loading dialog.
                        view.setScanTotal(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(AppResources.StringRes.scan_file_fail));
                    }
                }));
    }

    @Override
    public void recover(List<ImageInfo> images, int type) {
        // This first loop only asks whether any image is selected and stops at the first hit. An
        // empty list leaves the flag false and shows the "select at least one" toast.
        boolean isHaveSelect = false;
        for (ImageInfo img : images) {
            isHaveSelect = img.isSelect();
            if (isHaveSelect) {
                break;
            }
        }
        if (isHaveSelect) {
            // The selected image sizes are summed and compared directly with
            // getInternalAvailableBytes. For example, sizes 2,000,000 and 3,000,000 give
            // 5,000,000. If that exceeds the available value, the low-storage toast shows and
            // nothing is copied.
            long count = 0;
            for (ImageInfo img : images) {
                if (img.isSelect()) {
                    count += img.getImgSize();
                }
            }
            if (count > FileStorageUtil.getInternalAvailableBytes()) {
                view.showToast("手机存储空间不足,请您清理后恢复!");
                return;
            }
            copyImagesToDirectory(images);
        } else {
            view.showToast("请您至少选择一张恢复");
        }
    }

    @Override
    public void checkOperation(List<ImageInfo> images, int type, int freeNum) {
        // Collects the selected non-null images in list order. onNext then decides whether the
        // requested operation may go ahead.
        addDisposable(io.reactivex.Observable.just(images)
                .map(paths -> {
                    List<ImageInfo> temp = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        if (paths.get(i) != null && paths.get(i).isSelect()) {
                            temp.add(paths.get(i));
                        }
                    }
                    return temp;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> imageinfos) {
                        // Recovering passes the same free/VIP gate as the file lists.
                        int gate = type == 1 && !imageinfos.isEmpty()
                                ? RecoverPresenter.recoverGate(images.indexOf(imageinfos.get(imageinfos.size() - 1)), freeNum) : 0;
                        // gate is 0 for any type other than 1, or when nothing is selected. For
                        // type 1, recoverGate receives freeNum and the index in the full list of
                        // the last selected image; selections at positions 2 and 7 of ten pass 7.
                        // A result of 1 shows the free-limit notice, 2 shows the VIP dialog, and
                        // anything else hands the selection to handleOperation.
                        if (gate == 1) {
                            view.showFreeLimit(freeNum);
                        } else if (gate == 2) {
                            view.showVipDialog("", 5);
                        } else {
                            view.handleOperation(imageinfos, type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // checkOperation opens no dialog, so there is none to close here; the
                        // error is only printed.
                        e.printStackTrace();
                        String tag = logTag;
                    }
                }));
    }

    public void showRecoverDialog() {
        // The dialog is built once, but the click listener is set again on every call, and
        // clicking it starts the permission request.
        if (dialog == null) {
            dialog = new PermissionApplyDialog(view.getViewContext(),
                    PermissionItems.buildStorageItems());
        }
        dialog.setOnDialogClickListener(() -> requestStoragePermission());
        dialog.show();
    }

    private void requestStoragePermission() {
        // requestEachCombined emits one Permission that stands for both storage permissions. It is
        // granted only when both were granted.
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if(permission.granted){
                            view.startScan();
                        }else{
                            // A denial that needs no rationale means the system will not show the
                            // request again, so the user is sent to the settings dialog. A plain
                            // denial does nothing further, and init can show the dialog again
                            // later.
                            if(!permission.shouldShowRequestPermissionRationale){
                                AppHelper.showGoSettingDialog(view.getViewContext(),
                                        view.getViewContext().getResources().getString(AppResources.StringRes.permission_refuse_write_and_read));
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex) {
                    }
                }));
    }

    private void initView() {}

    @Override
    public void attachView(PhotoRecoverContract.RecoverView view) {
        // The base attach runs first so that view is set before initView.
        super.attachView(view);
        initView();
    }

    @Override
    public void countSelected(List<ImageInfo> images) {
        addDisposable(io.reactivex.Observable.just(images)
                .map(paths -> {
                    int count = 0;
                    // Counts the selected non-null images and passes the count to setSelectedCount.
                    for (int i = 0; i < paths.size(); i++) {
                        if (paths.get(i) != null && paths.get(i).isSelect()) {
                            count++;
                        }
                    }
                    return count;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer integer) {
                        view.setSelectedCount(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String tag = logTag;
                    }
                }));
    }

    @Override
    public void processImages(boolean selected, List<ImageInfo> images) {
        // Sets the flag on every entry, changing the caller's ImageInfo objects in place, and
        // returns the same list to updateSelectAll. A null entry throws inside map and ends in
        // onError, which shows nothing.
        addDisposable(io.reactivex.Observable.just(images)
                .map(paths -> {
                    for (int i = 0; i < paths.size(); i++) {
                        ImageInfo img = paths.get(i);
                        if (selected) {
                            img.setSelect(true);
                        } else {
                            img.setSelect(false);
                        }
                    }
                    return paths;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> imageinfos) {
                        view.updateSelectAll(imageinfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tag = logTag;
                    }
                }));
    }

    public void scrollByRatio(RecyclerView rv, ImageView ivScroll, float ratio) {
        addDisposable(io.reactivex.Observable.<String>create(e -> {
            // length is how far the list can scroll: the total range minus the visible extent.
            // scrollY is the visible extent minus the thumb view's height, that is, how far the
            // thumb can travel.
            int length = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            int scrollY = rv.computeVerticalScrollExtent()
                    - ivScroll.getHeight();
            int temp = rv.computeVerticalScrollOffset();
            // Both values travel as a single "length;scrollY" string and are split back apart in
            // onNext.
            e.onNext(length + ";" + scrollY);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        String[] params = s.split(";");
                        int length = Integer.valueOf(params[0]);
                        int scrollY = Integer.valueOf(params[1]);
                        try {
                            // The list moves by the given ratio scaled by length/scrollY. Example:
                            // range 5000, extent 1000 and thumb 200 give length 4000 and scrollY
                            // 800, so a ratio of 40 scrolls by 4000/800*40 = 200 pixels.
                            rv.scrollBy(0, (int) ((1.0f * length / scrollY) * ratio));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
        if (rv.isComputingLayout()) {}
    }

    @Override
    public void delete(List<ImageInfo> images) {
        // The non-cancelable dialog stays up until deleteImages returns or throws. onNext receives
        // the same list that was passed in.
        view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(io.reactivex.Observable.fromCallable(() -> {
            FileStorageUtil.deleteImages(images);
            return images;
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> deleted) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        view.onImagesDeleted(deleted);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * The three share entry points differ only in the list they pass and whether a zip name is
     * given; a null name shares the files one by one.
     */
    public void shareImage(ImageInfo image) {
        shareFiles(java.util.Collections.singletonList(image), null);
    }

    public void shareSeparately(List<ImageInfo> images) {
        shareFiles(images, null);
    }

    public void shareAsZip(List<ImageInfo> images, String name) {
        shareFiles(images, name);
    }

    /**
     * Cache images are written out to the share folder first; with a zip name the files are packed
     * into name.zip there and the zip is shared.
     */
    private void shareFiles(List<ImageInfo> images, String zipName) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.fromCallable(() -> {
            String dir = ImageFileNameUtil.getTempShareDir();
            FileUtils.createOrExistsDir(dir);
            List<String> paths = new ArrayList<>();
            for (ImageInfo img : images) {
                String path = img.getImgPath();
                // Only IMAGECACHE entries are copied out, under a new jpg name appended directly
                // to dir. All other entries are shared from their own path.
                if (img.getImageType() == ImageType.IMAGECACHE) {
                    path = dir + ImageFileNameUtil.createJpgName();
                    FileStorageUtil.copyImageRange(img, path);
                }
                paths.add(path);
            }
            if (zipName != null) {
                // Every collected path is zipped, including the cache copies just written, and the
                // list is then replaced by the single zip. For example, the name "album" gives dir
                // + "album.zip".
                String zip = dir + zipName + ".zip";
                com.blankj.utilcode.util.ZipUtils.zipFiles(paths, zip);
                paths = java.util.Collections.singletonList(zip);
            }
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                files.add(new File(path));
            }
            return files;
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<File>>(view) {
                    @Override
                    public void onNext(List<File> files) {
                        view.dismissLoadingDialog();
                        // Files are shared only after the dialog closes. A failure while copying
                        // or zipping goes to onError, and nothing is shared.
                        FileShareUtils.shareFiles(view.getViewContext(), files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public void filter(List<ImageInfo> images, int sort, long startTime, long endTime, long minSize, long maxSize,
                       String format, boolean flag, boolean refresh, int source) {
        // Forwards to the full overload with fileType 0 and all six flags false.
        filter(images, sort, startTime, endTime, minSize, maxSize, format, flag, refresh, source, 0,
                false, false, false, false, false, false);
    }

    /**
     * Same filter values as the file lists (FilterPresenterImpl); date header rows are dropped.
     */
    public void filter(List<ImageInfo> images, int sort, long startTime, long endTime, long minSize, long maxSize,
                       String format, boolean flag, boolean refresh, int source, int fileType,
                       boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6) {
        // The list is copied on the calling thread, so the filter works on a snapshot even if the
        // caller's list changes later.
        List<ImageInfo> all = new ArrayList<>(images);
        view.showFilterDialog();
        addDisposable(io.reactivex.Observable.fromCallable(() -> {
            List<ImageInfo> result = new ArrayList<>();
            for (ImageInfo img : all) {
                // Entries without a path are skipped before matches is called. An entry is kept
                // only if its path, size and creation time pass the given time and size ranges,
                // format and source.
                if (img.getItemType() != 2 && img.getImgPath() != null && FilterPresenterImpl.matches(img.getImgPath(),
                        img.getImgSize(), img.getCreateTime(), startTime, endTime, minSize, maxSize, format, source)) {
                    result.add(img);
                }
            }
            // The sort mode chooses between the size and creation-time keys supplied by these
            // getters.
            FilterPresenterImpl.sortList(result, sort, ImageInfo::getImgSize, ImageInfo::getCreateTime);
            return result;
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> result) {
                        view.dismissLoadingDialog();
                        view.dismissFilterDialog();
                        view.showFilterResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes both dialogs, as onNext does, then shows the filter-failed toast.
                        view.dismissLoadingDialog();
                        view.dismissFilterDialog();
                        view.showToast("筛选异常");
                    }
                }));
    }

    /**
     * Status 1 thanks the user (onFeedbackSuccess); any other status only shows the message.
     */
    public void feedBackAdd(String contact, String content) {
        // Passes this presenter and onFeedbackSuccess to RecoverPresenter, which sends the request
        // and calls back on status 1.
        RecoverPresenter.feedBackAdd(this, contact, content, view::onFeedbackSuccess);
    }

    private void copyImagesToDirectory(List<ImageInfo> images) {
        // The progress dialog starts at 0 and is updated from inside the copy loop.
        view.showWheelProgressDialog(0, "正在努力恢复，请稍等......");
        addDisposable(io.reactivex.Observable.<Object>create(e -> {
            // The target folder is created if missing, and FileUtils.createOrExistsDir is called
            // with the same path before each copy.
            File file = new File(ScanPaths.CAMERA_PATH);
            if (!file.exists()) {
                boolean tests = file.mkdirs();
            }
            int num = 0;
            int recovered = 0;
            for (ImageInfo img : images) {
                if (img == null) {
                    continue;
                }
                // num counts every non-null image, selected or not, so the progress percentage is
                // based on position in the list; recovered counts the images actually copied.
                num++;
                if (img.isSelect()) {
                    // Integer division rounds down. With 4 images, selections at the 2nd and 4th
                    // non-null positions report 50 and 100, and 1 of 3 gives 33. Because
                    // images.size() also counts null entries, a list containing nulls never
                    // reaches 100.
                    int progress = num * 100 / images.size();
                    FileUtils.createOrExistsDir(ScanPaths.CAMERA_PATH);
                    // The name is img_<type ordinal>_<width>x<height>_<num>_<current
                    // millis><suffix>. Since num rises with every image, names stay distinct
                    // within one run.
                    String path = ScanPaths.CAMERA_PATH
                            + File.separator
                            + "img" + "_" + img.getImageType().ordinal() + "_"
                            + img.getImgWidth() + "x" + img.getImgHeight() + "_" +
                            num + "_" + System.currentTimeMillis() + img.getImageSuffix().getFileSuffix();
                    // Only IMAGE entries (plain file copy) and IMAGECACHE entries (copyImageRange)
                    // are copied. A selected entry of any other type advances num but is not
                    // recovered.
                    if (img.getImageType() == ImageType.IMAGE) {
                        try {
                            // A failed copy is printed and skipped, so recovered is not raised and
                            // no path is emitted.
                            FileStorageUtil.copyFile(new File(img.getImgPath()), new File(path));
                            recovered++;
                            view.showWheelProgressDialog(progress, "正在努力恢复，已恢复" + recovered + "张照片");
                            e.onNext(path);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (img.getImageType() == ImageType.IMAGECACHE) {
                        boolean b = FileStorageUtil.copyImageRange(img, path);
                        String test = "b:" + b;
                        // Here the path is emitted only when copyImageRange succeeded.
                        if (b) {
                            recovered++;
                            view.showWheelProgressDialog(progress, "正在努力恢复，已恢复" + recovered + "张照片");
                            e.onNext(path);
                        }
                    }
                }
            }
            // The final count is emitted as an Integer after all the String paths, so onNext can
            // tell them apart by type. The Integer closes the progress dialog and reports success
            // even when recovered is 0.
            e.onNext(recovered);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // Both the loading and the progress dialogs are closed, so neither stays
                        // open after a failure part-way through.
                        view.dismissLoadingDialog();
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onNext(Object path) {
                        // Each recovered file path is broadcast with
                        // ACTION_MEDIA_SCANNER_SCAN_FILE so the media scanner indexes the new
                        // file.
                        if (path instanceof String) {
                            view.getViewContext().sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File((String) path))));
                        }else if(path instanceof Integer){
                            view.closeWheelProgressDialog();
                            int total = (int) path;
                            String info = "total:" + total;
                            view.onRecoverSuccess(total);
                        }
                    }
                }));
    }
}
