/*
 * Declares the MVP pair for an engineer list screen: the view has loading show and hide calls and
 * receives EngineerBean lists, and the presenter adds nothing to BasePresenter.
 */
package app.main.mvp;

import cn.misatix.data.http.core.bean.order.EngineerBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface EngineerContract {

    interface View2 extends BaseView {

        void showLoading3();

        void hideLoading();

        void showEngineerList(List<EngineerBean> engineerBeanList);

    }

    interface Presenter extends BasePresenter<View2> {
    }

}
