/*
 * Loads, comments on and deletes recovery orders for the list view through the data manager. Each
 * request runs with the shared scheduler helper, and every subscription is tracked with
 * addDisposable. Each request shows a loading dialog and hides it on success or error. Attaching a
 * view also subscribes to two bus events, and either one reloads page 1.
 */
package app.recover.order;

import app.backup.placeholder.BackupTypeThree;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;

import app.base.manager.EventBus;

import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListContract.OrderListView> implements OrderListContract.Presenter {

    @Override
    public void attachView(OrderListContract.OrderListView view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * A BackupTypeThree event or a LoginEvent reloads page 1 on the main thread. The handlers pass
     * 1 directly and leave the fragment's pageNum untouched.
     */
    private void subscribeEvents() {
        addDisposable(EventBus.getInstance().toObservable(BackupTypeThree.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadOrderList(1);
                }));
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadOrderList(1);
                }));
    }

    public void loadOrderList(int pageNum) {
        // Requests up to 100 orders per page.
        int pageSize = 100;
        view.showLoadingDialog();
        // handleResult turns the response into the order list. The comment and delete calls skip
        // it and read the BaseResponse status themselves.
        addDisposable(dataManager.getRecoveryOrderList(pageNum, pageSize)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ApiErrorObserver<List<RecoveryOrderBean>>(view) {
                    @Override
                    public void onNext(List<RecoveryOrderBean> paginationBean) {
                        view.dismissLoadingDialog();
                        view.showOrderList(paginationBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiErrorObserver's own handling runs before the loading dialog is
                        // hidden.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public void commentOrder(int orderId, String value1, String value2) {
        view.showLoadingDialog();
        // Joins both inputs with a semicolon, so "5" and "good" become "5;good".
        String value = value1 + ";" + value2;
        addDisposable(dataManager.commentRecoveryOrder(orderId, value)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        view.dismissLoadingDialog();
                        // Status 1 counts as success; any other status shows the server message
                        // instead.
                        if (bean.getStatus() == 1) {
                            view.onCommentSuccess();
                        } else {
                            view.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public void deleteOrder(int id, int moderPosition) {
        String deleteLog = "id:" + id;
        view.showLoadingDialog();
        // The id is sent as a String.
        addDisposable(dataManager.delRecoveryOrder(id + "")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        view.dismissLoadingDialog();
                        // The server message is shown whether or not the delete succeeded.
                        view.showToast(bean.getMsg());
                        if (bean.getStatus() == 1) {
                            // 删除成功
                            view.removeOrderItem(moderPosition);
                        } else {
                            // 删除失败
                            view.refreshOrderItem(moderPosition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // On error the row is neither removed nor reset, only the dialog is
                        // hidden.
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
