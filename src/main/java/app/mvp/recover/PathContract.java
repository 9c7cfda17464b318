/*
 * MVP contract for choosing scan paths: the presenter saves the selected directories alongside the
 * full list, and the view shows a path, no path, loading end or scan completion.
 */
package app.mvp.recover;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface PathContract {

    interface PathView extends BaseView {


        void showPath(String path);

        void showNoPath();

        void dismissLoading();

        void showScanFinished();


    }

    interface PathPresenter extends BasePresenter<PathView> {

        void saveSelectedPaths(List<String> directories, List<String> allList);
    }
}
