/*
 * Holds one comment text, settable locally as well as read from the reply.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * 随机评论
 */
public class GetCommentRandomBean {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
