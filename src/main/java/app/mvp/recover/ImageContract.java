/*
 * MVP contract for the image recovery screen: the presenter scans, loads chosen directories,
 * processes image lists, and recovers, shares or deletes selected images. The view shows images or
 * an empty state, counts, progress, sort order and the current selection.
 */
package app.mvp.recover;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

public interface ImageContract {

    interface ImageView2 extends BaseView {


        void showImages(List<ImageInfo> allImageList);

        void showEmpty();

        void showImageCount(int number);

        void showProgress(int progress);

        void showSortOrder(int index);

        void showSelectedImages(List<ImageInfo> selectedImages);

    }

    interface ImagePresenter extends BasePresenter<ImageView2> {

        void loadDirectories(List<String> dts);
        void recoverImages(List<ImageInfo> selectedImages);

        void processImages(boolean isDirIndex, List<ImageInfo> list);

        void scanImages();

        void shareImages(List<ImageInfo> selectedImages);

        void deleteImages(List<ImageInfo> selectedImages);
    }
}
