/*
 * Runs the chat-data work for the chat list screen as RxJava Observables. Each method shows a
 * loading dialog and does its reading or exporting inside Observable.create. It then dismisses the
 * dialog and passes the result to a ContactListView callback, or shows a toast on error.
 * Scheduling comes from RxUtils.rxSchedulerHelper, and each subscription is registered through
 * addDisposable. Group lists, contacts and search results come from WxDbHelper; chat exports go
 * through ChatExporter and are packed with P7ZipApi into a zip in BackupConfig.EXPORT_CHAT_DIR,
 * while contact exports return the exporter's file path as it is.
 */
package app.chat.export;

import android.content.Context;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.hzy.libp7zip.P7ZipApi;

import app.backup.config.BackupConfig;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util2.ChatExporter;
import app.util2.FilePathUtil;
import app.util2.WxDbHelper;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class ChatRecordPresenter extends BasePresenter<ContactListContract.ContactListView> implements ContactListContract.ContactListPresenter {

    @Override
    public void loadGroupList(Context context, WxUserBean user) {
        view.showLoadingDialog();
        // The query runs inside the Observable body, so an exception from WxDbHelper reaches
        // onError below rather than the caller.
        addDisposable(Observable.<List<ChatGroupBean>>create(emitter -> {
            List<ChatGroupBean> chatGroupBeans = WxDbHelper.getRecentChats(context, user);
            String groupList = "groupList:" + chatGroupBeans.size();
            emitter.onNext(chatGroupBeans);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<ChatGroupBean>>(view) {
            @Override
            public void onNext(List<ChatGroupBean> s) {
                // The dialog is dismissed before the list is handed to showGroups; the error path
                // dismisses it too.
                view.dismissLoadingDialog();
                view.showGroups(s);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, then the stack trace is printed and the dialog closed,
                // and the view shows a generic parse-failure toast.
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
                view.showToast("解析数据失败");
            }
        }));
    }

    @Override
    public void loadContactList(Context context, WxUserBean user) {
        view.showLoadingDialog();
        // Same pattern as loadGroupList, with the contacts delivered to showContacts.
        addDisposable(Observable.<List<ContactBean>>create(emitter -> {
            List<ContactBean> chatGroupBeans = WxDbHelper.getContacts(context, user);
            String groupList = "groupList:" + chatGroupBeans.size();
            emitter.onNext(chatGroupBeans);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<ContactBean>>(view) {
            @Override
            public void onNext(List<ContactBean> s) {
                view.dismissLoadingDialog();
                view.showContacts(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
                view.showToast("解析数据失败");
            }
        }));
    }

    /**
     * Exports each group in recordBeans in the given format and emits the path of a zip holding
     * the result. recordBeans must hold at least one group, because the single-group branch reads
     * index 0. The format string is compared to html; every other value goes to
     * ChatExporter.exportChatPlainText along with the format.
     */
    public void exportChatRecords(WxUserBean user, List<ChatGroupBean> recordBeans, String format) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create(emitter -> {
            // With more than one group, every group is written first, then the folder of the last
            // written file is zipped.
            if (recordBeans.size() > 1) {
                // Taken once before the loop, so the zip name reflects the start of the export,
                // not its end.
                long currentTimeMillis = System.currentTimeMillis();
                // The export folder is passed to FileUtils.delete before any file is written, so
                // the run starts from whatever state that call leaves the folder in.
                FileUtils.delete(BackupConfig.EXPORT_CHAT_DIR);
                String path = "";
                // path is overwritten on each pass and ends as the last group's file, so groups
                // written to a folder other than that one are not in the zip.
                for (ChatGroupBean bean : recordBeans) {
                    List<WxMessageBean> messages = WxDbHelper.getMessagesByTalker(user, bean.getGropid());
                    if (format.equals("html")) {
                        path = ChatExporter.exportChatHtml(user, bean.getGroupName(), bean.getHeadurl(), messages);
                    } else {
                        path = ChatExporter.exportChatPlainText(user, bean.getGroupName(), format, messages);
                    }
                }
                File file = new File(path);
                String parent = file.getParent();
                String s = "parent:" + parent;
                // The zip name is appended directly to EXPORT_CHAT_DIR: for example, user name Ann
                // and a time of 12345 give EXPORT_CHAT_DIR followed by 聊天记录_Ann_12345.zip.
                String zipPath = BackupConfig.EXPORT_CHAT_DIR + "聊天记录_" + user.getName() + "_" + currentTimeMillis + ".zip";
                // P7ZipApi returns the exit code of the command; 0 means success, and any other
                // code becomes a ServerException that the observer reports as an export failure.
                int code = P7ZipApi.executeCommand(FilePathUtil.buildCompressCommand(parent, zipPath, "zip"));
                String s1 = "code:" + code;
                // After zipping, the folder of the individual export files is passed to
                // FileUtils.delete as well, so only the zip is meant to be handed on.
                FileUtils.delete(parent);
                if (0 == code) {
                    emitter.onNext(zipPath);
                    emitter.onComplete();
                } else {
                    emitter.onError(new ServerException("导出数据失败"));
                }
            } else {
                // Single group: the same export and zip as above, except that the folder is
                // cleared after the messages are read and the export folder is not deleted after
                // zipping.
                ChatGroupBean bean = recordBeans.get(0);
                List<WxMessageBean> messages = WxDbHelper.getMessagesByTalker(user, bean.getGropid());
                FileUtils.delete(BackupConfig.EXPORT_CHAT_DIR);
                String path = "";
                if (format.equals("html")) {
                    path = ChatExporter.exportChatHtml(user, bean.getGroupName(), bean.getHeadurl(), messages);
                } else {
                    path = ChatExporter.exportChatPlainText(user, bean.getGroupName(), format, messages);
                }
                File file = new File(path);
                String parent = file.getParent();
                String s = "parent:" + parent;
                String zipPath = BackupConfig.EXPORT_CHAT_DIR + "聊天记录_" + user.getName() + "_" + System.currentTimeMillis() + ".zip";
                int code = P7ZipApi.executeCommand(FilePathUtil.buildCompressCommand(parent, zipPath, "zip"));
                if (0 == code) {
                    emitter.onNext(zipPath);
                    emitter.onComplete();
                } else {
                    emitter.onError(new ServerException("导出数据失败"));
                }

            }
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<String>(view) {
            @Override
            public void onNext(String basicBean) {
                view.dismissLoadingCustomDialog();
                view.showExportSuccess(basicBean);
                ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出消息");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingCustomDialog();
                view.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出消息", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", e.getMessage());
            }
        }));
    }

    /**
     * Writes the contact list to a single file in the given format and emits its path without
     * zipping; html selects the HTML writer and any other format the text writer.
     */
    public void exportContacts(WxUserBean user, List<ContactBean> contactRecordBeans, String format) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create(emitter -> {
            String path = "";
            if (format.equals("html")) {
                path = ChatExporter.exportFriendListHtml(user, contactRecordBeans);
            } else {
                path = ChatExporter.exportFriendListText(user, format, contactRecordBeans);
            }
            emitter.onNext(path);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<String>(view) {
            @Override
            public void onNext(String basicBean) {
                view.dismissLoadingCustomDialog();
                view.showExportSuccess(basicBean);
                ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出好友");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingCustomDialog();
                view.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出好友", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", e.getMessage());
            }
        }));
    }

    /**
     * Only the keyword is passed to WxDbHelper.searchChats. Results go to showChatGroups, so the
     * view's cached full list stays untouched.
     */
    public void searchChats(Context context, WxUserBean user, String keyword) {
        view.showLoadingDialog();
        addDisposable(Observable.<List<ChatGroupBean>>create(emitter -> {
            List<ChatGroupBean> chatGroupBeans = WxDbHelper.searchChats(keyword);
            String groupList = "groupList:" + chatGroupBeans.size();
            emitter.onNext(chatGroupBeans);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<ChatGroupBean>>(view) {
            @Override
            public void onNext(List<ChatGroupBean> s) {
                view.dismissLoadingDialog();
                view.showChatGroups(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
                // Any error is shown to the user as no matching data found.
                view.showToast("未搜索到相关数据");
            }
        }));
    }
}
