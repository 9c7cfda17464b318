/*
 * MVP contract for batch file operations: the presenter moves, copies or deletes lists of paths,
 * and the view is called back on success, with the resulting paths after a copy or move.
 */
package app.mvp.contract;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface FileContract {

    interface FileView extends BaseView {

        void onDeleteSuccess();

        void onCopySuccess(List<String> result);

        void onMoveSuccess(List<String> result);

    }

    interface FilePresenter extends BasePresenter<FileView> {

        void moveFiles(List<String> files,String targetDir);
        void copyFiles(List<String> files, String path);
        void deleteFiles(List<String> mList);

    }
}
