/*
 * Declares the recovery page's view callbacks and the backup-file presenter contract.
 * RecoverPageView receives backup files, goods and order results, page, check and text
 * configuration, ads, user lists, permission results, messages and progress changes.
 * BackUpFileView extends BasePresenter over that view and adds progress visibility and file
 * selection.
 */
package app.recover.ui;

import android.view.View;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import java.util.List;

public interface RecoverContract {



    /**
     * RecoverCheckContract.RecoverCheckView also binds its presenter to this view type.
     */
    interface RecoverPageView extends BaseView {


        void showBackUpFiles(List<BackUpFileBean> files);

        void onLoadStart();

        void hideProgress();

        void showGoodList(GoodListBean goodListBean);

        void showOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean);

        void showCheckConfig(RecoverPageCheckConfigBean recoverPageCheckConfigBeans);

        void showPageConfig(RecoverPageConfigBean recoverPageConfigBeans);

        void showTextConfig(TextConfigBean textConfigBeans);

        void onOrderMade(MakeOrderBean makeOrderBean, String name);

        void updatePageConfig(RecoverPageConfigBean recoverPageConfigBeans);

        void showMessage(String msg);


        void showCount(int count);

        void showAds(List<GetAdBean> body);

        void showNoAds();

        void setTabIndex(int tabIndex);


        void showWxUsers(List<WxUserBean> data);

        /**
         * Each permission callback receives the View associated with the permission that was
         * granted.
         */
        void showBtnOfNeedCameraPermissionSuccess(View viewById);

        void showBtnOfNeedWritePermissionSuccess(View viewById);

        void onRetry();


    }


    /**
     * Besides BasePresenter, it adds two methods: setProgressVisible to toggle a progress display
     * and onFileSelected to handle a chosen backup file.
     */
    interface BackUpFileView extends BasePresenter<RecoverPageView> {


        void setProgressVisible(boolean b);

        void onFileSelected(BackUpFileBean fileBean);
    }
}
