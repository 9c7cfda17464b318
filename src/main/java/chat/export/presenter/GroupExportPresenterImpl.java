/*
 * Loads a user's chat rooms and exports the members of chosen rooms into one zip archive. Export
 * writes one member file per room through ChatExporter and copies each into a timestamped working
 * folder under the export directory. It then compresses that folder with p7zip, removes the folder
 * and reports either the zip path or an error to the view. Both methods show a loading dialog and
 * dismiss it on success and on error.
 */
package chat.export.presenter;

import android.content.Context;

import app.main.business.core.base.ui.BasePresenter;
import app.backup.config.BackupConfig;
import app.ui.widget.ApiErrorObserver;
import app.util2.ChatExporter;
import app.util2.FilePathUtil;
import app.util2.WxDbHelper;

import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;

import com.hzy.libp7zip.P7ZipApi;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class GroupExportPresenterImpl extends BasePresenter<GroupExportContract.GroupExportView> implements GroupExportContract.GroupPresenter {

    public GroupExportPresenterImpl() {

    }

    @Override
    public void loadChatRooms(Context context, WxUserBean user) {
        // Reads the rooms for the user through WxDbHelper and passes them to showChatRooms. Any
        // error shows a parse-failure toast instead.
        view.showLoadingDialog();
        addDisposable(Observable.<List<ChatRoomBean>>create(emitter -> {
            List<ChatRoomBean> groups = WxDbHelper.getChatRooms(context, user);
            String groupLog = "groupList:" + groups.size();
            emitter.onNext(groups);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<ChatRoomBean>>(view) {
            @Override
            public void onNext(List<ChatRoomBean> dataList) {
                view.dismissLoadingDialog();
                view.showChatRooms(dataList);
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

    @Override
    public void exportMembers(WxUserBean sourceBean, List<ChatRoomBean> chatRooms, String format) {

        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create(emitter -> {
            // One timestamp names both the working folder and the zip, so they always match: user
            // name A and time T give folder 群聊成员_A_T and archive 群聊成员_A_T.zip.
            long currentMillis = System.currentTimeMillis();
            File destDir = new File(BackupConfig.EXPORT_CHAT_DIR + "群聊成员_" + sourceBean.getName() + "_" + currentMillis);
            if (destDir.exists()) {
                destDir.delete();
            }
            FileUtils.createOrExistsDir(destDir);
            // Each room's exported file is copied with its list index as a prefix, so rooms whose
            // exports share a file name stay distinct. For example, the third room's f.txt becomes
            // 2_f.txt.
            for (ChatRoomBean chatRoom : chatRooms) {
                List<ContactBean> contacts = chatRoom.getMemberlist();
                String exportedPath;
                // Only the exact string html uses the HTML exporter; any other format name goes to
                // the text exporter with the name passed on.
                if (format.equals("html")) {
                    exportedPath = String.valueOf(ChatExporter.exportFriendListHtml(sourceBean, contacts));
                } else {
                    exportedPath = String.valueOf(ChatExporter.exportFriendListText(sourceBean, format, contacts));
                }
                File exported = new File(exportedPath);
                FileUtils.copy(exported, new File(destDir, chatRooms.indexOf(chatRoom) + "_" + exported.getName()));
            }
            String zipFileName = BackupConfig.EXPORT_CHAT_DIR + "群聊成员_" + sourceBean.getName() + "_" + currentMillis + ".zip";
            // Builds a zip command from the folder and target path. Only exit code 0 from P7ZipApi
            // counts as success.
            String cmd = FilePathUtil.buildCompressCommand(destDir.getPath(), zipFileName, "zip");
            int code = P7ZipApi.executeCommand(cmd);
            String codeLog = "code:" + code;
            // The working directory is passed to FileUtils.delete after compression, whether or not
            // compression succeeded.
            FileUtils.delete(destDir);
            if (code == 0) {
                emitter.onNext(zipFileName);
                emitter.onComplete();
            } else {
                // A nonzero exit code becomes a ServerException, which reaches onError below and
                // shows the failure toast.
                emitter.onError(new ServerException("导出数据失败"));
            }
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<String>(view) {
            @Override
            public void onNext(String dataList) {
                // The emitted value is the zip path, which is passed unchanged to
                // showExportSuccess.
                view.dismissLoadingCustomDialog();
                view.showExportSuccess(dataList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingCustomDialog();
                view.showToast("导出数据失败");
            }
        }));
    }
}
