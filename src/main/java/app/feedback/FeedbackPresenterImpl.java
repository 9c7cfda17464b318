/*
 * Presenter for the feedback screen that turns view requests into data-manager calls and registers
 * each subscription with the base class through addDisposable. A successful page load shows the
 * list and then immediately marks all feedback read, which posts a FeedBackReadEvent on the shared
 * event bus when the server returns status 1. Submitting shows a loading dialog that is dismissed
 * on both success and error, and only status 1 counts as accepted.
 */
package app.feedback;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.event.FeedBackReadEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import java.util.List;

public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter{

    @Override
    public void loadFeedbackList(int page) {
        // The page number is sent as a string, and handleResult yields the list of feedback beans
        // passed to onNext.
        addDisposable(dataManager.userFeedbackList(String.valueOf(page))
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<UserFeedbackListBean>>(view) {
                    @Override
                    public void onNext(List<UserFeedbackListBean> list) {
                        view.showFeedbackList(list);
                        // Every successful page load, later pages included, sends another
                        // mark-all-read request.
                        markAllRead();
                    }
                })
        );
    }

    @Override
    public void feedBackAdd(String content, String contactWay) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd( contactWay,content).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse response) {
                        view.dismissLoadingDialog();
                        // Status 1 records the submit time and calls onFeedbackAdded; any other
                        // status only shows the server message.
                        if (response.getStatus() == 1) {
                            SimplifyUtil.saveClickFeedBackTime();
                            view.showToast(response.getMsg());
                            view.onFeedbackAdded();
                        } else {
                            view.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void markAllRead() {
        // Uses the IO scheduler helper, and its observer touches no view methods, only the event
        // bus.
        addDisposable(dataManager.editUserAllUnreadFeedback()
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getStatus() == 1) {
                            EventBus.getInstance().post(new FeedBackReadEvent());
                        }
                    }

                    // Overrides the observer's error handling with nothing, so a failed mark-read
                    // leaves the view untouched.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
}
