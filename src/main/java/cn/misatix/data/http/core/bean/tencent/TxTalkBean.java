/*
 * Wraps a data object whose msgs list keeps each message as raw JSON text.
 */
package cn.misatix.data.http.core.bean.tencent;

import java.util.List;

/**
 * 客服消息，msgs 每项是一条消息的 JSON
 */
public class TxTalkBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public List<String> msgs;

        public List<String> getMsgs() {
            return msgs;
        }

    }

    /**
     * TalkBean stands apart from DataBean, because nothing here turns a msgs entry into a
     * TalkBean. Of its fields, only msgId has a setter as well as a getter.
     */
    public static class TalkBean {
        public String msgId;
        public String msgType;
        public String from;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getFrom() {
            return from;
        }

    }
}
