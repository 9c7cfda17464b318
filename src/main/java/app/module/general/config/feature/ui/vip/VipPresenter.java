/*
 * Presenter for the VIP contract, with all of its behavior inherited from the base presenter.
 */
package app.module.general.config.feature.ui.vip;

import app.main.business.core.base.ui.BasePresenter;

public class VipPresenter extends BasePresenter<VipContract.View2> implements VipContract.Presenter {
}
