/*
 * Empty VIP contract: the view adds nothing to BaseView and the presenter adds nothing to
 * BasePresenter.
 */
package app.module.general.config.feature.ui.vip;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

public interface VipContract {

    interface View2 extends BaseView {
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
