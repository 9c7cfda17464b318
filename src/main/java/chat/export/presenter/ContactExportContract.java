/*
 * Presenter and view contract for exporting a chosen list of contacts in a named format. The view
 * receives the contacts to pick from and the resulting export path.
 */
package chat.export.presenter;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface ContactExportContract {
    interface ContactPresenter extends BasePresenter<ContactExportView> {

        void exportContacts(WxUserBean user,String sessionId, List<ContactBean> contactBeans, String formatName);
    }

    interface ContactExportView extends BaseView {

        void showContacts(List<ContactBean> friends);

        void showExportSuccess(String exportPath);
    }
}
