/*
 * Declares the engineer configuration view and presenter pair. The view receives a page-check
 * config, a text config and an engineer list. The presenter interface adds nothing to
 * BasePresenter.
 */
package app.privotra.contract;

import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public class EngineerConfigContract {


    /**
     * Receives the results of EngineerConfigPresenterImpl's requests.
     */
    public interface EngineerConfigView extends BaseView {

        void showPageCheckConfig(RecoverPageCheckConfigBean recoverPageCheckConfigBean);

        void showTextConfig(TextConfigBean textConfigBean);

        void showEngineerList(List<EngineerBean> list);

    }

    public interface EngineerConfigPresenter extends BasePresenter<EngineerConfigView> {

    }
}
