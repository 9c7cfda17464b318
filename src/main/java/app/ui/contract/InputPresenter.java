/*
 * Presenter attached to an ActivityHost view that fulfils the TextInputView presenter contract
 * declared in ViewContracts.
 */
package app.ui.contract;

import app.main.business.core.base.ui.BasePresenter;

/**
 * TextInputView 的 Presenter 实现
 */
public class InputPresenter extends BasePresenter<ViewContracts.ActivityHost>  implements ViewContracts.TextInputView {

    @Override
    public void showMessage(String text) {

    }

}
