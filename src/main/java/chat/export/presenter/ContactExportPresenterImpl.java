/*
 * Loads a chat room's members and exports chosen contacts to a file, each inside an Observable
 * composed with RxUtils.rxSchedulerHelper. Each subscription is registered through addDisposable.
 * Each method shows a loading dialog first and dismisses it on both success and error, so the view
 * must be attached before either call.
 */
package chat.export.presenter;

import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;
import app.util2.ChatExporter;
import app.util2.WxDbHelper;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;

import io.reactivex.Observable;

import java.util.List;

public class ContactExportPresenterImpl extends BasePresenter<ContactExportContract.ContactExportView> implements ContactExportContract.ContactPresenter {

    public ContactExportPresenterImpl() {
        super();
    }

    /**
     * Reads the room's member contacts through WxDbHelper and hands them to showContacts. On error
     * it closes the dialog after ApiErrorObserver's own handling and shows no toast of its own.
     */
    public void loadContacts(WxUserBean userBean, String groupId) {
        view.showLoadingDialog();
        addDisposable(Observable.<List<ContactBean>>create((emitter) -> {
            // return value unused: the full id is passed on
            groupId.replace("@chatroom", "");
            List<ContactBean> members = WxDbHelper.getChatRoomMembers(view.getViewContext(), userBean, groupId);
            emitter.onNext(members);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<List<ContactBean>>(view) {
            @Override
            public void onNext(List<ContactBean> dataList) {
                view.dismissLoadingDialog();
                view.showContacts(dataList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
            }
        }));
    }

    @Override
    public void exportContacts(WxUserBean userBean, String userId,List<ContactBean> contactBeans, String formatName) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addDisposable(Observable.<String>create((emitter) -> {
            String exportPath;
            // Only the exact string html uses the HTML exporter. Every other name, such as doc or
            // txt, goes to the text exporter with the name passed on. formatName must not be null,
            // because equals is called on it.
            if (formatName.equals("html")) {
                exportPath = ChatExporter.exportFriendListHtml(userBean, contactBeans);
            } else {
                exportPath = ChatExporter.exportFriendListText(userBean, formatName, contactBeans);
            }
            emitter.onNext(exportPath);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ApiErrorObserver<String>(view) {
            @Override
            public void onNext(String dataList) {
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
