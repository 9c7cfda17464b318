/*
 * Holds the user's unread feedback count as an int, 0 in a fresh object.
 */
package cn.misatix.data.http.core.bean.my;

/**
 * 未读反馈数
 */
public class UnReadFeedbackCountBean {
    public int user_unread_feedback_count;

    public int getUser_unread_feedback_count() {
        return user_unread_feedback_count;
    }
}
