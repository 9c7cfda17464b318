/*
 * Declares the contract for the feedback screen: the presenter loads pages of feedback, submits
 * new entries and marks everything read, and reports results back through the view.
 */
package app.feedback;

import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface FeedbackContract {
    interface FeedbackView extends BaseView {
        void showFeedbackList(List<UserFeedbackListBean> list);
        void onFeedbackAdded();
    }

    interface FeedbackPresenter extends BasePresenter<FeedbackView> {
        void loadFeedbackList(int page);
        void feedBackAdd(String content, String contactWay);
        void markAllRead();
    }
}
