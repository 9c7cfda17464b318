/*
 * Declares the MVP pair for a single recovery order screen. The view shows the order, the page and
 * text configuration, and comment success; the presenter adds no methods.
 */
package app.recover.order;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

public class RecoverOrderContract {
    public interface Presenter extends BasePresenter<RecoverOrderView> {

    }
    public interface RecoverOrderView extends BaseView {
        void showRecoveryOrder(RecoveryOrderBean bean);
        void showPageConfig(RecoverPageConfigBean item);
        void showTextConfig(TextConfigBean item);
        void onCommentSuccess();
    }
}
