/*
 * Contract between the file-selection screen and its presenter. The presenter API takes lists of
 * FileSelectBean to count, filter, select, or export or recover. The view API gets the results
 * back as counts, progress values, dialog changes and file lists to show or remove.
 */
package app.fileselect;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface FileSelectContract {

    interface FileSelectPresenterApi extends BasePresenter<FileSelectView> {

        void countSelected(List<FileSelectBean> fileSelectList);

        /**
         * The int picks the operation: in FileSelectPresenter, 1 means export and any other value
         * means recovery.
         */
        void exportOrRecoverFiles(List<FileSelectBean> list, int type);

        void filterSelected(List<FileSelectBean> fileSelectList);

        void selectFiles(List<FileSelectBean> fileSelectList);
    }

    interface FileSelectView extends BaseView {

        void closeProgressDialog();

        void hideLoading();

        void removeFiles(List<FileSelectBean> files);

        void showCount(int selectedCount);

        void showEmptyState();

        void showFiles(List<FileSelectBean> files);

        void showProgress(int currentProgress);

        void showSelectedFiles(List<FileSelectBean> files);
    }
}
