/*
 * Pairs the WeChat message-export view with its presenter: the presenter loads one talker's
 * messages and exports them, and the view receives the list, the written path or a refresh
 * request.
 */
package app.wechat.export;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface WechatExportContract {

    interface WechatExportViewContract extends BaseView {

        void showMessages(List<WxMessageBean> messageBeanList);

        void showExportPath(String exportPath);

        void refreshData();
    }

    interface WechatExportPresenterContract extends BasePresenter<WechatExportViewContract> {

        void parseMessages(WxUserBean wxUserBean, String userId);

        /**
         * In WechatExportPresenter an exportType of "html" produces a zip and any other value
         * produces plain text.
         */
        void exportMessages(WxUserBean wxUserBean, String userId, String talkerName,
                            List<WxMessageBean> messageBeanList, String exportType);
    }
}
