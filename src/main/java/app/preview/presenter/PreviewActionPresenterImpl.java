/*
 * Handles the preview page's actions: feedback submission, deleting, sharing and saving an image,
 * and deleting or sharing a plain file by path. Image work runs inside an Rx chain started with
 * Observable.just, switched by RxUtils.rxSchedulerHelper and registered with addDisposable. Each
 * of these chains shows a loading dialog before it starts and dismisses it in both onNext and
 * onError. Results reach the rest of the app through the view and through EventBus events such as
 * ImageInfoBox, ShareFileEvent and FileDelEvent. deleteFile and shareFile work directly in the
 * calling method or callback rather than in an Rx chain.
 */
package app.preview.presenter;

import android.provider.DocumentsContract;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.FileRecoverer;
import app.picker.filter.ImageFileNameUtil;
import app.storage.media.FileOpenUtil;
import app.storage.media.FileStorageUtil;
import app.image.holder.ImageInfoBox;
import app.recover.core.AppHolder;
import app.recover.filetype.ScanPaths;
import app.ui.widget.ApiErrorObserver;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreviewActionPresenterImpl extends BasePresenter<PreviewActionContract.PreviewActionView> implements PreviewActionContract.PreviewActionPresenter {

    @Override
    public void feedBackAdd(String content, String phone) {
        mView.showLoadingDialog();
        // The data manager takes the phone before the content, the reverse of this method's
        // parameter order.
        addDisposable(dataManager.feedBackAdd(phone, content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse result) {
                        mView.dismissLoadingDialog();
                        // Status 1 shows the server message and closes the page; any other status
                        // shows the message and leaves the page open.
                        if (result.getStatus() == 1) {
                            mView.showToast(result.getMsg());
                            mView.dismissPage();
                        } else {
                            mView.showToast(result.getMsg());
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs before the dialog is dismissed.
                        super.onError(throwable);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void deleteImage(ImageInfo imageInfo) {
        if (imageInfo == null) {
            mView.showToast("数据异常");
            return;
        }
        // The user cannot cancel this dialog; it is closed by the dismiss calls in onNext and
        // onError below.
        mView.showLoadingDialogOfNoCancelable();
        addDisposable(Observable.just(imageInfo)
                .map(imageInfo1 -> {
                    // deleteImages takes a list, so the single image is wrapped in one; onNext
                    // ignores the returned 0 and only needs the emission.
                    List<ImageInfo> deleteList = new ArrayList<>();
                    deleteList.add(imageInfo);
                    FileStorageUtil.deleteImages(deleteList);
                    return 0;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<Integer>(mView) {
                    @Override
                    public void onNext(@NotNull Integer integer) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        // Other screens learn of the removal through the ImageInfoBox event; this
                        // page learns through notifyDeleted.
                        EventBus.getInstance().post(new ImageInfoBox(imageInfo));
                        mView.notifyDeleted();
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissLoadingDialogOfNoCancelable();
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", throwable.getMessage());
                    }
                }));
    }

    @Override
    public void shareImage(ImageInfo imageInfo) {
        if (imageInfo == null) {
            mView.showToast("数据异常");
            return;
        }
        mView.showLoadingDialogOfNoCancelable();
        addDisposable(Observable.just(imageInfo)
                .map(imageInfo1 -> {
                    String filePath;
                    // IMAGECACHE images are copied with copyImageRange into a file named by
                    // createJpgName under the temp share directory, and that copy's path is
                    // shared; every other type shares its own image path unchanged.
                    if (imageInfo1.getImageType() == ImageType.IMAGECACHE) {
                        String cachePath = ImageFileNameUtil.getTempShareDir();
                        com.blankj.utilcode.util.FileUtils.createOrExistsDir(cachePath);
                        String filename = ImageFileNameUtil.createJpgName();
                        // The file name is appended directly, so getTempShareDir must return a
                        // path ending in a separator.
                        filePath = cachePath + filename;
                        FileStorageUtil.copyImageRange(imageInfo1, filePath);
                    } else {
                        filePath = imageInfo1.getImgPath();
                    }
                    return filePath;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(mView) {
                    @Override
                    public void onNext(@NotNull String s) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        // The sharing is done by whatever handles ShareFileEvent, which receives
                        // the view's context and the resolved path.
                        EventBus.getInstance().post(new ShareFileEvent(mView.getViewContext(),s));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    @Override
    public void saveImage(ImageInfo imageInfo) {
        if (imageInfo == null) {
            mView.showToast("数据异常");
            return;
        }
        mView.showLoadingDialogOfNoCancelable();
        addDisposable(Observable.just(imageInfo)
                .map(imageInfo1 -> {
                            // Saved files go under ScanPaths.CAMERA_PATH, which is created if
                            // missing; names are appended directly, so that path must end in a
                            // separator.
                            String filePath = ScanPaths.CAMERA_PATH;
                            com.blankj.utilcode.util.FileUtils.createOrExistsDir(filePath);
                            // IMAGECACHE images get a createJpgName name and are written with
                            // copyImageRange; others get createBaseName plus the image's own
                            // suffix and are copied whole with copyFile.
                            if (imageInfo1.getImageType() == ImageType.IMAGECACHE) {
                                filePath += ImageFileNameUtil.createJpgName();
                                FileStorageUtil.copyImageRange(imageInfo1, filePath);
                            } else {
                                String filename = ImageFileNameUtil.createBaseName();
                                filePath += filename + imageInfo1.getImageSuffix().getFileSuffix();
                                // imageInfo here is the same object as imageInfo1, because the
                                // chain starts from Observable.just(imageInfo).
                                File oldFile = new File(imageInfo.getImgPath());
                                FileStorageUtil.copyFile(oldFile, new File(filePath));
                            }
                            return filePath;
                        }
                )
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(mView) {
                    @Override
                    public void onNext(@NotNull String targetFile) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        mView.showShareFile(targetFile);
                        // Each successful save adds a local use; in check mode the free-recover
                        // count is also recorded, but only if the target file exists on disk.
                        SimplifyUtil.addLocalUseNum();
                        if (SimplifyUtil.checkMode() && com.blankj.utilcode.util.FileUtils.getFileByPath(targetFile).exists()) {
                            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    @Override
    public void deleteFile(String path) {
        try {
            // When the document API is in use, document paths are removed through
            // DocumentsContract using the DocumentFile's URI. All other cases use
            // FileUtils.delete, and a false return becomes an exception so the success steps below
            // are skipped.
            if (FileOpenUtil.useDocumentApi()) {
                if (FileOpenUtil.isDocumentPath(path)) {
                    // removed through the document provider instead of the file system
                    androidx.documentfile.provider.DocumentFile chatMessage = AudioUriHelper.getDocumentFile(AppHolder.getApplication(), path);
                    DocumentsContract.deleteDocument(AppHolder.getApplication().getContentResolver(), chatMessage.getUri());
                } else {
                    if (!com.blankj.utilcode.util.FileUtils.delete(path)) {
                        throw new Exception("delete failed");
                    }
                }
            } else {
                if (!com.blankj.utilcode.util.FileUtils.delete(path)) {
                    throw new Exception("delete failed");
                }
            }
            // The deleted file is wrapped in a FileSelectBean marked as selected and posted as a
            // FileDelEvent so other listeners can drop it.
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(new File(path));
            bean.setSelected(true);
            EventBus.getInstance().post(new FileDelEvent(bean));
            mView.notifyDeleted();
            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
        } catch (Exception e) {
            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
        }
    }

    @Override
    public void shareFile(String path) {
        File sourceFile = new File(path);
        // recoverFile reports through a callback. Only on success are the use counts updated and
        // the original path, not a recovered copy, passed to showShareFile. A failed recovery
        // shows nothing.
        FileRecoverer.recoverFile(mView.getViewContext(), sourceFile, success -> {
            if (success) {
                if (SimplifyUtil.checkMode()) {
                    SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                }
                SimplifyUtil.addLocalUseNum();
                mView.showShareFile(path);
            }
        });
    }
}
