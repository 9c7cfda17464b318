/*
 * Backs an image preview and recovery screen. loadPreview shows the empty preview when storage is
 * granted; otherwise it opens a PermissionApplyDialog whose click starts the RxPermissions
 * request. saveImages checks that some image is selected and that the selected sizes fit in
 * internal free space, then calls recoverImages, which copies or saves images into the camera
 * folder on a background thread. recoverImages emits each saved path, which becomes a
 * media-scanner broadcast, and then one count that closes progress and reports success.
 * countFileSizes totals path sizes with FileDirUtils tasks and sends the total to view.showTotal.
 */
package app.recover.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import app.main.business.core.base.ui.BasePresenter;
import app.mvp.recover.PreviewContract;
import app.permission.dialog.PermissionApplyDialog;
import app.permission.dialog.PermissionItems;
import app.recover.core.AppResources;
import app.recover.filetype.ScanPaths;
import app.storage.media.FileStorageUtil;
import app.ui.widget.ApiErrorObserver;
import app.util.AppHelper;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

public class ImageRecoverPresenter extends BasePresenter<PreviewContract.PreviewView> implements PreviewContract.PreviewPresenter {

    /**
     * Created the first time showRecoverDialog runs and reused on later calls.
     */
    public PermissionApplyDialog dialog;

    @Override
    public void saveImages(final List<ImageInfo> imageInfoList) {
        // The loop stops at the first selected image. An empty list, or one with nothing selected,
        // leaves isChecked false and leads to the "select at least one" toast.
        boolean isChecked = false;
        for (ImageInfo imageInfo : imageInfoList) {
            isChecked = imageInfo.isSelect();
            if(isChecked){
                break;
            }
        }
        if(isChecked){
            // Only selected images are summed. A total equal to the available bytes still passes,
            // because the check uses a strict greater-than.
            long totalSize = 0;
            for (ImageInfo imageInfo : imageInfoList) {
                if(imageInfo.isSelect()){
                    totalSize = totalSize + imageInfo.getImgSize();
                }
            }
            if(totalSize > FileStorageUtil.getInternalAvailableBytes()){
                view.showToast("手机存储空间不足,请您清理后恢复!");
            }else {
                recoverImages(imageInfoList);
            }
        }else{
            view.showToast("请您至少选择一张恢复");
        }
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // requestEachCombined emits one Permission that is granted only if both read and write are
        // granted. A denial with the rationale flag false sends the user to the settings dialog. A
        // denial that can still be asked again does nothing. onError has an empty body and does
        // not call super.
        addDisposable(rxPermissions
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.<com.tbruyelle.rxpermissions2.Permission>rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<com.tbruyelle.rxpermissions2.Permission>(view) {
                                   @Override
                                   public void onNext(com.tbruyelle.rxpermissions2.Permission permission) {
                                       if (permission.granted) {
                                           view.showPreviewEmpty();
                                       } else {
                                           if (!permission.shouldShowRequestPermissionRationale) {
                                               AppHelper.showGoSettingDialog(view.getViewContext(),
                                                       view.getViewContext().getResources().getString(AppResources.StringRes.permission_refuse_write_and_read));
                                           }
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {

                                   }
                               }
                               )
        );
    }

    @Override
    public void loadPreview() {
        if (PermissionItems.isStorageGranted()) {
            view.showPreviewEmpty();
        } else {
            showRecoverDialog();
        }
    }

    public void showRecoverDialog() {
        if (this.dialog == null) {
            this.dialog = new PermissionApplyDialog(this.view.getViewContext(), PermissionItems.buildStorageItems());
        }
        // The listener is set again on every call, so the reused dialog always triggers a fresh
        // permission request.
        this.dialog.setOnDialogClickListener(() -> ImageRecoverPresenter.this.requestStoragePermission());
        this.dialog.show();
    }

    @Override
    public void attachView(PreviewContract.PreviewView previewView) {
        // super.attachView runs first so that view is set before initView is called.
        super.attachView(previewView);
        initView();
    }

    private void initView() {
    }


    /*恢复照片*/
    private void recoverImages(final List<ImageInfo> imgInfos){
        view.showWheelProgressDialog(0, "正在努力恢复，请稍等......");
        addDisposable(io.reactivex.Observable.create((ObservableEmitter<Object> emitter) -> {
            // num counts every non-null entry, selected or not, so progress reflects the position
            // in the whole list. In a list of 10, the third non-null image gives 100 * 3 / 10 =
            // 30. recovered counts only the images actually saved.
            int num = 0;
            int recovered = 0;
            File file = new File(ScanPaths.DCIM_CAMERA_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (ImageInfo photo : imgInfos) {
                if (photo == null) {
                    continue;
                }
                num++;
                if (photo.isSelect()) {
                    int progress = 100 * num / imgInfos.size();
                    FileUtils.createOrExistsDir(ScanPaths.DCIM_CAMERA_PATH);
                    // The name has the form img_<type ordinal>_<width>x<height>_<num>_<millis>
                    // plus the image suffix. num and the timestamp keep names distinct within a
                    // run.
                    final String newPath = ScanPaths.DCIM_CAMERA_PATH + File.separator + "img_" + photo.getImageType().ordinal()
                            + "_" + photo.getImgWidth() + "x" + photo.getImgHeight()
                            + "_" + num + "_" + System.currentTimeMillis()
                            + photo.getImageSuffix().getFileSuffix();
                    // For a plain image the source file is copied. A copy failure is caught and
                    // printed, so that image is not counted and the loop goes on to the next one.
                    if (photo.getImageType() == ImageType.IMAGE) {
                        try {
                            FileStorageUtil.copyFile(new File(photo.getImgPath()), new File(newPath));
                            String imagePath = newPath;
                            recovered++;
                            view.showWheelProgressDialog(progress, "正在努力恢复，已恢复" + recovered + "张照片");
                            emitter.onNext(imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if(photo.getImageType() == ImageType.IMAGECACHE) {
                        // For a cache image, the image is counted and newPath emitted only when
                        // saveCacheImage returns non-null. Selected images of any other type are
                        // skipped.
                        String sourcePath = FileStorageUtil.saveCacheImage(photo, newPath);
                        String imagePath = "b:" + sourcePath;
                        if (sourcePath != null) {
                            recovered++;
                            view.showWheelProgressDialog(progress, "正在努力恢复，已恢复" + recovered + "张照片");
                            emitter.onNext(newPath);
                        }
                    }
                }
            }
            // This must come after every path. The Integer closes the progress dialog and reports
            // recovered, which counts only the selected files actually saved.
            emitter.onNext(recovered);
            emitter.onComplete();

        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Object>(view) {
                    @Override
                    public void onNext(Object objects) {
                        // A String is a saved file, and broadcasting
                        // ACTION_MEDIA_SCANNER_SCAN_FILE for it lets the media store index it. An
                        // Integer is the final recovered count and ends the progress.
                        if (objects instanceof String) {
                            String temp = (String) objects;
                            view.getViewContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(temp))));
                        } else if (objects instanceof Integer) {
                            view.closeWheelProgressDialog();
                            int total = (int) objects;
                            String detail = "total:" + total;
                            view.showRecoverSuccess(total);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure both the loading dialog and the wheel progress dialog are
                        // closed. Broadcasts already sent for earlier images stay in effect.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.closeWheelProgressDialog();
                    }
                })
        );
    }

    /**
     * Each path becomes a FileDirUtils task run on a new ForkJoinPool. invoke blocks until that
     * task finishes, and the int results are added together. The sum is emitted once after all
     * paths, so an empty list yields 0.
     */
    public void countFileSizes(List<String> localPaths) {
        addDisposable(io.reactivex.Observable.create((ObservableEmitter<Integer> emitter) -> {
                    ForkJoinPool forkJoinPool = new ForkJoinPool();
                    int totalSize = 0;
                    for (String selectStr : localPaths) {
                        File scanFile = new File(selectStr);
                        totalSize += forkJoinPool.invoke(new FileDirUtils(scanFile));
                    }
                    emitter.onNext(totalSize);
                    emitter.onComplete();
                }
        ).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<Integer>(view) {
            @Override
            public void onNext(Integer totalSize) {
                String detail = "total:" + totalSize;
                view.showTotal(totalSize);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading dialog is dismissed and the same scan-failure toast used
                // by the path scan is shown.
                super.onError(e);
                view.dismissLoadingDialog();
                view.showToast(view.getViewContext().getString(AppResources.StringRes.scan_file_fail));
            }
        }));
    }
}
