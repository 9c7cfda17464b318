/*
 * Loads one conversation's messages from the WeChat database and exports them. Each job runs
 * inside an RxJava Observable whose schedulers come from RxUtils and whose disposable is
 * registered with the base presenter. parseMessages hands the message list to the view.
 * exportMessages clears the export directory, then either writes HTML and zips its folder with
 * p7zip or writes plain text, and finally shows the path and logs an analytics event. While the
 * view is attached, login and payment-success events ask it to refresh.
 */
package app.wechat.export;

import app.backup.config.BackupConfig;
import app.base.manager.EventBus;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util2.ChatExporter;
import app.util2.FilePathUtil;
import app.util2.WxDbHelper;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import com.hzy.libp7zip.P7ZipApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

public class WechatExportPresenter extends BasePresenter<WechatExportContract.WechatExportViewContract>
        implements WechatExportContract.WechatExportPresenterContract {

    /**
     * Events are observed on the Android main thread, so refreshData reaches the view there
     * regardless of the posting thread.
     */
    private void subscribeRefreshEvents() {
        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LoginEvent loginEvent) -> {
                    view.refreshData();
                }));
        addDisposable(EventBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((PaySuccessEvent paySuccessEvent) -> {
                    view.refreshData();
                }));
    }

    @Override
    public void attachView(WechatExportContract.WechatExportViewContract view) {
        super.attachView(view);
        // Called after the base attach; every attach call subscribes again and adds another pair
        // of listeners.
        subscribeRefreshEvents();
    }

    @Override
    public void parseMessages(WxUserBean wxUserBean, String userId) {
        view.showLoadingDialog();
        addDisposable(Observable.<List<WxMessageBean>>create(emitter -> {
            // The whole database read happens inside create, so it starts only when subscribeWith
            // subscribes, and any exception it throws reaches onError rather than the caller.
            emitter.onNext(WxDbHelper.getMessagesByTalker(wxUserBean, userId));
            emitter.onComplete();
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<List<WxMessageBean>>(view) {
                    @Override
                    public void onNext(List<WxMessageBean> messageBeanList) {
                        view.dismissLoadingDialog();
                        view.showMessages(messageBeanList);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After the base observer handles the error, the plain loading dialog
                        // opened above is closed and a parse-failure toast is shown; unlike
                        // export, no analytics event is sent.
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast("解析数据失败");
                    }
                })
        );
    }

    @Override
    public void exportMessages(WxUserBean wxUserBean, String userId, String talkerName, List<WxMessageBean> messageBeanList,
                               String exportType) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create(emitter -> {
            // Clears BackupConfig.EXPORT_CHAT_DIR before any file of this export is written;
            // clearing it later would delete the zip this method places in that directory.
            com.blankj.utilcode.util.FileUtils.delete(BackupConfig.EXPORT_CHAT_DIR);
            String exportPath;
            // 导出为html时，导出为压缩文件
            if (exportType.equals("html")) {
                // The returned HTML path is used only to find its parent folder, which is zipped
                // as a whole, so any files written beside the page go into the archive too.
                exportPath = ChatExporter.exportChatHtml(wxUserBean, userId, talkerName,
                        messageBeanList);
                File exportFile = new File(exportPath);
                String parentPath = exportFile.getParent();
                String parentInfo = "parent:" + parentPath;
                // The archive name joins the account name and the current time in milliseconds:
                // name Tom at 12345 ms gives EXPORT_CHAT_DIR + "聊天记录_Tom_12345.zip". No separator
                // is inserted, so the directory constant has to end with one.
                exportPath = BackupConfig.EXPORT_CHAT_DIR + "聊天记录_" + wxUserBean.getName() + "_"
                        + System.currentTimeMillis() + ".zip";
                // A return code of 0 from the p7zip command counts as success; any other code
                // becomes a ServerException, so the observer shows the failure toast.
                if (P7ZipApi.executeCommand(FilePathUtil.buildCompressCommand(parentPath, exportPath, "zip")) == 0) {
                    emitter.onNext(exportPath);
                    emitter.onComplete();
                } else {
                    emitter.onError(new ServerException("导出数据失败"));
                }
            } else {
                // Text export writes once and emits the returned path unchanged; exportType is
                // passed through, so the exporter decides what it means.
                exportPath = ChatExporter.exportChatPlainText(wxUserBean, userId, exportType,
                        messageBeanList);
                emitter.onNext(exportPath);
                emitter.onComplete();
            }
        })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ApiErrorObserver<String>(view) {
                    @Override
                    public void onNext(String exportPath) {
                        view.dismissLoadingCustomDialog();
                        view.showExportPath(exportPath);
                        // Success is logged only here, after the path has reached the view.
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ClickChatExportSucceeded",
                                "导出消息");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingCustomDialog();
                        view.showToast("导出数据失败");
                        // Failures from either branch, including a non-zero zip result, are logged
                        // with the exception message as the failure reason.
                        ZldMobclickAgent.onEvent(view.getViewContext(),
                                "Um_Event_ClickChatExportFailed",
                                "Um_Key_Type", "导出消息",
                                "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(),
                                "Um_Key_FailureReason", throwable.getMessage());
                    }
                }));
    }
}
