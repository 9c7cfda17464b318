/*
 * Serializable holder of one contact row, with public fields and plain accessors; the only logic
 * is getShowname, which picks the name to show by precedence.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * One row of the WeChat rcontact table (friends, chat rooms, official accounts and strangers).
 */
public class ContactBean implements Serializable {

    /**
     * username is the fallback of getShowname and the value ChatRoomBean.toString prints for a
     * room.
     */
    public String username;
    public String alias;
    public String conRemark;
    public String nickname;
    // rcontact.type; bit 1 set means a current friend
    public int type;
    public String headurl;
    public String phone;
    public boolean selected;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getConRemark() {
        return conRemark;
    }

    public void setConRemark(String conRemark) {
        this.conRemark = conRemark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The name WeChat shows: the remark when set, else the nickname, else the user name.
     */
    public String getShowname() {
        // Empty strings count as unset, the same as null: remark "" with nickname "abc" gives
        // "abc", and with all three null the result is "", never null.
        if (conRemark != null && conRemark.length() > 0) {
            return conRemark;
        }
        if (nickname != null && nickname.length() > 0) {
            return nickname;
        }
        return username == null ? "" : username;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
