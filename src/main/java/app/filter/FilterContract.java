/*
 * Contract between the image filter screen and its presenter. The presenter API starts filtering
 * and takes ImageInfo lists or path strings, some with an int selector. The view API receives
 * progress and dialog changes, empty-state toggles, image lists to show, append or remove, item
 * counts, page changes and single-image details.
 */
package app.filter;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface FilterContract {

    interface FilterPresenterApi extends BasePresenter<FilterView> {

        void filterByPaths(List<String> list);

        void filterImages(List<ImageInfo> list);

        void filterImagesByType(List<ImageInfo> list, int i);

        void showFilterResult(List<ImageInfo> list, int i);

        void startFilter();

        void updateImages(boolean isAll, List<ImageInfo> list);
    }

    interface FilterView extends BaseView {

        void appendImages(List<ImageInfo> images);

        void clearImages();

        void closeProgress();

        void dismissDialog();

        void finishView();

        void hideEmptyView();

        void refreshList();

        void removeImages(List<ImageInfo> images);

        void setProgress(int progress);

        void showAllImages(List<ImageInfo> images);

        void showEmptyView();

        void showFilteredImages(List<ImageInfo> images);

        void showImageDetail(ImageInfo image);

        /**
         * The total is passed separately from the list, so it is not tied to the list's size.
         */
        void showImageList(List<ImageInfo> images, int total);

        void showItemCount(int count);

        void showMatchedImages(List<ImageInfo> images);

        void showPage(int page);

        void showRecoveredImages(List<ImageInfo> images);

        void showSelectedCount(int count);

        void showToastWithCode(String msg, int code);
    }
}
