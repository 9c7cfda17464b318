/*
 * Defines how the WeChat account-parsing screen and its presenter work together: the presenter
 * fills in user data, and the view shows progress and then the results.
 */
package app.wechat.parse;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface WechatParseContract {

    interface WechatParseViewContract extends BaseView {

        /**
         * Receives the same bean object that was passed to parseUser, once its data has been
         * parsed.
         */
        void onUserParsed(WxUserBean wxUserBean);

        void showParsingDialog(String message);

        void showUserList(List<WxUserBean> wxUserBeans);

        void dismissParsingDialog();
    }

    interface WechatParsePresenterContract extends BasePresenter<WechatParseViewContract> {

        void parseUserList(List<WxUserBean> wxUserBeans);
    }
}
