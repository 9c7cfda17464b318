/*
 * Serializable holder tying a chat room's own contact row to its member rows. memberlist starts as
 * an empty list, so members can be added without a null check, though setMemberlist can put null
 * back.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One WeChat group chat (chatroom table) with its own contact row and its members.
 */
public class ChatRoomBean implements Serializable {

    // the room's row in rcontact (name, avatar)
    public ContactBean chatroom;
    // chatroom.displayname: the members' names joined by "、"
    public String displayname;
    public List<ContactBean> memberlist = new ArrayList<>();
    public boolean selected;

    public ContactBean getChatroom() {
        return chatroom;
    }

    public void setChatroom(ContactBean chatroom) {
        this.chatroom = chatroom;
    }

    /**
     * Null reads as an empty string, so callers can show or split the names without a check.
     */
    public String getDisplayname() {
        return displayname == null ? "" : displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public List<ContactBean> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<ContactBean> memberlist) {
        this.memberlist = memberlist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Both parts guard against null, so a half-filled bean still prints; a room with a null
        // member list prints members=0.
        return "ChatRoomBean{chatroom=" + (chatroom == null ? null : chatroom.getUsername())
                + ", members=" + (memberlist == null ? 0 : memberlist.size()) + "}";
    }
}
