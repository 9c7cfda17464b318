/*
 * Pairs a view contract whose context is a FragmentActivity with a presenter contract bound to
 * that view.
 */
package app.ui.contract;

import androidx.fragment.app.FragmentActivity;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

/**
 * 定义UI间的契约
 * 1、Presenter的约束
 * 2、View的约束
 */
public interface ViewContracts {

    /**
     * View接口，提供 FragmentActivity 上下文
     */
    interface ActivityHost extends BaseView {

        /**
         * This covariant override narrows the base view's context type to FragmentActivity.
         */
        @Override
        FragmentActivity getViewContext();

    }

    /**
     * Presenter接口，绑定 ActivityHost
     */
    interface TextInputView extends BasePresenter<ActivityHost> {

        void showMessage(String text);

    }

}
