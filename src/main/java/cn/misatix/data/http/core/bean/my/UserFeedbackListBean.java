/*
 * One feedback entry with the user's content and contact, the reply, a status code and timestamps
 * in seconds, plus two local flags that remember whether the question and the answer are expanded.
 */
package cn.misatix.data.http.core.bean.my;

/**
 * 反馈记录；时间为秒
 */
public class UserFeedbackListBean {
    public int id;
    public String content;
    public String contact;
    /**
     * May be null or empty while no reply exists; the class does not tie it to status.
     */
    public String reply;
    // 2 已回复
    public int status;
    /**
     * Seconds, per the class note; APIs that take milliseconds need it multiplied by 1000, so 1000
     * s becomes 1000000 ms.
     */
    public long create_time;
    public long update_time;
    // 本地展开状态
    public boolean expansionQ;
    // 本地展开状态
    public boolean expansionA;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public String getReply() {
        return reply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public boolean isExpansionQ() {
        return expansionQ;
    }

    public void setExpansionQ(boolean expansionQ) {
        this.expansionQ = expansionQ;
    }

    public boolean isExpansionA() {
        return expansionA;
    }

    public void setExpansionA(boolean expansionA) {
        this.expansionA = expansionA;
    }
}
