package app.module.general.config.feature.ui.vip;

import app.module.core.framework.support.presenter.BaseRxPresenter;

/**
 * Presenter with no behaviour of its own; everything comes from BaseRxPresenter.
 */
public class VipPresenter extends BaseRxPresenter<VipContract.View2> implements VipContract.Presenter {
}
