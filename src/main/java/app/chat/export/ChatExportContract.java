/*
 * Declares the export contract: a presenter exports a named contact list in a given format, and
 * its view is told when export finishes or succeeds with a file path.
 */
package app.chat.export;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import java.util.List;

public interface ChatExportContract {

    interface ExportPresenter extends BasePresenter<ExportView> {
        void exportContactList(String name, List<ContactBean> contactRecordBeans, String format);
    }

    interface ExportView extends BaseView {
        void onExportFinished();

        void onExportSuccess(String path);
    }
}
