/*
 * Serializable holder for one conversation row, with public fields and plain accessors. selected
 * is an in-memory checked state, not a table value.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * One conversation of the WeChat rconversation table, with the talker's name and avatar.
 */
public class ChatGroupBean implements Serializable {

    // talker user name (wxid_... or ...@chatroom)
    public String gropid;
    public String groupName;
    // rcontact.type of the talker
    public int talkerType;
    // time of the last message, ms
    public long time;
    // last message text
    public String content;
    public String headurl;
    public boolean selected;

    /**
     * Unlike some WxMessageBean getters, every getter here returns null unchanged, so callers must
     * check before binding.
     */
    public String getGropid() {
        return gropid;
    }

    public void setGropid(String gropid) {
        this.gropid = gropid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getTalkerType() {
        return talkerType;
    }

    public void setTalkerType(int talkerType) {
        this.talkerType = talkerType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Prints only id, name and time; content, type and avatar URL are left out.
     */
    @Override
    public String toString() {
        return "ChatGroupBean{gropid='" + gropid + "', groupName='" + groupName + "', time=" + time + "}";
    }
}
