/*
 * Declares the filter screen's two halves: a presenter that takes file lists to filter, delete,
 * share, move or export, and a view that shows the results. The view side covers file and image
 * lists, selection mode and counts, single-item removal or path updates, empty states, the bottom
 * bar and closing the page. The presenter is typed to FilterView through BasePresenter's
 * parameter.
 */
package app.preview.presenter;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface FilterContract {

    interface FilterView extends BaseView {
        void setProgress2(int i);

        void showFilterResult(List<FileSelectBean> infos, int type);

        void showFileList(List<FileSelectBean> files);

        void showImageList(List<ImageInfo> infos);

        void showSelectedFiles(List<FileSelectBean> files);

        void showDeleteDialog();

        void enterSelectMode();

        void exitSelectMode();

        void showSelectedCount(int count);

        void resetSelection();

        void refreshFileList(List<FileSelectBean> files);

        void removeItem(int index);

        void updateItemPath(String path, int index);

        void setCurrentPosition(int position);

        void showShareResult(List<FileSelectBean> files);

        void showRenamedFiles(List<FileSelectBean> files);

        void showSavedPath(String path);

        void showMoveResult(List<FileSelectBean> files);

        void showEmptyView();

        void hideEmptyView();

        void hideBottomBar();

        void finishPage();
    }

    /**
     * Each operation here reports back only through FilterView callbacks, so the attached view
     * must be able to show every kind of result listed above.
     */
    interface FilterPresenter extends BasePresenter<FilterView> {
        void filterFiles(List<FileSelectBean> files, int type);

        void refresh();

        void deleteFiles(List<FileSelectBean> files);

        void shareFiles(List<String> paths);

        void moveFiles(List<String> paths, List<String> targetPaths);

        void exportFiles(List<FileSelectBean> files, int type, String config);
    }
}
