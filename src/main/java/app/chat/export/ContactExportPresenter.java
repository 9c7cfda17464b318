/*
 * Exports one account's contact list to a file: a loading dialog opens, ChatExporter writes HTML
 * or text inside an Observable, and the resulting path goes to the view. On failure the view shows
 * a toast and an analytics event is sent. While attached, login and payment-success events from
 * the shared EventBus call the view's onExportFinished. The event subscriptions and each export
 * job are all registered through addDisposable on the base presenter.
 */
package app.chat.export;

import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util2.ChatExporter;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ContactExportPresenter extends BasePresenter<ChatExportContract.ExportView>
        implements ChatExportContract.ExportPresenter {

    /**
     * Both subscriptions switch to the Android main thread before calling the view, so the view
     * callback runs there whatever thread posts the event.
     */
    private void subscribeRefreshEvents() {
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LoginEvent loginEvent) -> {
                    view.onExportFinished();
                }));
        addDisposable(EventBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((PaySuccessEvent paySuccessEvent) -> {
                    view.onExportFinished();
                }));
    }

    @Override
    public void attachView(ChatExportContract.ExportView view) {
        super.attachView(view);
        // Runs after the base attach logic; every attach call adds another pair of event
        // subscriptions.
        subscribeRefreshEvents();
    }

    @Override
    public void exportContactList(String weixinShortNum, List<ContactBean> contactBeanList, String exportType) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create(emitter -> {
            String exportPath;
            // Only the exact string "html" picks the HTML exporter, and any other value, such as
            // "txt", is passed to the text exporter as its type. A null exportType throws here,
            // and Observable.create routes that exception to onError.
            if (exportType.equals("html")) {
                exportPath = ChatExporter.exportFriendListHtmlByAccount(weixinShortNum, contactBeanList);

            } else {
                exportPath = ChatExporter.exportFriendListTextByAccount(weixinShortNum, exportType, contactBeanList);

            }
            // Exactly one path is emitted per export, so onNext runs once, and that is where the
            // loading dialog is closed.
            emitter.onNext(exportPath);
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String exportPath) {
                        view.dismissLoadingCustomDialog();
                        view.onExportSuccess(exportPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first; then the dialog is
                        // closed, a toast is shown and the failure is reported with the exception
                        // message as its reason.
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingCustomDialog();
                        view.showToast("导出数据失败");
                        ZldMobclickAgent.onEvent(view.getViewContext(),
                                "Um_Event_ClickChatExportFailed",
                                "Um_Key_Type", "导出好友",
                                "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(),
                                "Um_Key_FailureReason", throwable.getMessage());
                    }
                })
        );
    }
}
