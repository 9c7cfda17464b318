/*
 * Presenter and view contract for group export. The presenter loads a user's chat rooms and
 * exports the members of chosen rooms in a format, and the view shows the rooms and the final
 * export path.
 */
package chat.export.presenter;

import android.content.Context;

import app.base.presenter.BasePresenter;
import app.base.view.BaseView;

import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface GroupExportContract {
    interface GroupPresenter extends BasePresenter<GroupExportView> {

        void loadChatRooms(Context context, WxUserBean user);

        void exportMembers(WxUserBean userBean, List<ChatRoomBean> chatRooms, String format);
    }

    interface GroupExportView extends BaseView {
        void showChatRooms(List<ChatRoomBean> rooms);

        void showExportSuccess(String exportPath);
    }
}
