/*
 * Declares the presenter and view pair for the contact list screen. The presenter loads a user's
 * groups or contacts with a Context, and the view receives contacts, groups and the name of a
 * finished export.
 */
package app.chat.export;

import android.content.Context;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

/**
 * 聊天记录恢复
 */
public interface ContactListContract {

    interface ContactListPresenter extends BasePresenter<ContactListView> {
        void loadGroupList(Context context, WxUserBean user);
        void loadContactList(Context context, WxUserBean user);
    }

    interface ContactListView extends BaseView {

        void showContacts(List<ContactBean> list);

        void showExportSuccess(String filename);

        void showChatGroups(List<ChatGroupBean> result);

        void showGroups(List<ChatGroupBean> groups);
    }
}
