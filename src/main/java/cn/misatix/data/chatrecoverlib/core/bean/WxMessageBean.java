/*
 * Serializable holder of one message with public fields. getItemType picks the list layout by
 * checking type against a fixed set, and several getters turn null into "" so views can bind them
 * directly. The raw content and the stripped sendermsg are kept apart, so a group message can show
 * clean text and still keep its original form.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the WeChat message table with its sender resolved. The list item type is the
 * message type for the types the message list draws, -1 for any other.
 */
public class WxMessageBean implements MultiItemEntity, Serializable {

    // message types the message list has a layout for
    private static final int[] SHOWN_TYPES = {1, 34, 3, 822083633, 10000, 419430449, 318767153};

    public long msgId;
    // message.type: 1 text, 3 image, 34 voice, 47 emoji, 10000 system ...
    public int type;
    // 0 received, 1 sent
    public int isSend;
    // message.createTime, ms
    public long createTimel;
    // user name of the conversation (wxid_... or ...@chatroom)
    public String talker;
    // raw message.content (in a group, received rows start with "sender:\n")
    public String content;
    // the text without the group sender prefix
    public String sendermsg;
    public String senderid;
    public String sendername;
    // rcontact.type of the sender
    public int senderType;
    public String headurl;
    public String imgPath;
    // MicroMsg/<md5> folder of the account, where image2/ and voice2/ lie
    public String resourcePath;

    @Override
    public int getItemType() {
        // A linear scan over seven entries; any type outside SHOWN_TYPES, for example 47, yields
        // -1, so all unlisted types share that one item type.
        for (int t : SHOWN_TYPES) {
            if (t == type) {
                return type;
            }
        }
        return -1;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public long getCreateTimel() {
        return createTimel;
    }

    public void setCreateTimel(long createTimel) {
        this.createTimel = createTimel;
    }

    /**
     * talker, content, sendermsg and imgPath read as "" when null; senderid, sendername, headurl
     * and resourcePath do not, so callers of those must check for null.
     */
    public String getTalker() {
        return talker == null ? "" : talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendermsg() {
        return sendermsg == null ? "" : sendermsg;
    }

    public void setSendermsg(String sendermsg) {
        this.sendermsg = sendermsg;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
