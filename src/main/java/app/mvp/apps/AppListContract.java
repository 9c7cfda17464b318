/*
 * MVP contract for an app list screen: the view receives a list of AppInfoBean entries, and the
 * presenter declares nothing beyond BasePresenter.
 */
package app.mvp.apps;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.http.core.bean.other.AppInfoBean;

import java.util.List;

public interface AppListContract {

    interface AppListView extends BaseView {

        void showAppList(List<AppInfoBean> list);

    }
    interface AppListPresenter extends BasePresenter<AppListView> {


    }
}
