package app.recover.photo;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

/**
 * The photo lists' view and presenter: scan start, filter, selection, recover, share, delete.
 */
public interface PhotoRecoverContract {

    interface RecoverView extends BaseView {

        void updatePicCount();

        void dismissFilterDialog();

        void confirmDelete(List<ImageInfo> selectedImages);

        void confirmRecover(List<ImageInfo> selectedImages);

        void refreshList();

        void showFreeLimit(int freeNum);

        void showFilterDialog();

        /**
         * Storage access is granted: the list starts its scan.
         */
        void startScan();

        void setSelectedCount(int count);

        void shareImages(List<ImageInfo> selectedImages);

        void onImagesDeleted(List<ImageInfo> deletedImages);

        void setScanTotal(int total);

        void updateSelectAll(List<ImageInfo> newImages);

        void showFilterResult(List<ImageInfo> images);

        /**
         * type 1 recover, 2 delete, 3 share, with the selected images.
         */
        void handleOperation(List<ImageInfo> selectedImages, int type);

        void onFeedbackSuccess();

        void showVipDialog(String content, int key);

        void onRecoverSuccess(int recoveredCount);

        void addImage(ImageInfo imageInfo);

        void refreshView();
    }

    interface RecoverPresenterApi extends BasePresenter<RecoverView> {

        void init();

        void setScanPaths(List<String> paths);

        void countSelected(List<ImageInfo> images);

        void checkOperation(List<ImageInfo> images, int type, int freeNum);

        void recover(List<ImageInfo> images, int type);

        void delete(List<ImageInfo> images);

        void processImages(boolean selected, List<ImageInfo> images);
    }
}
