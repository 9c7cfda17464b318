package cn.misatix.data.http.core.event;

/**
 * 反馈已全部标为已读
 */
public class FeedBackReadEvent {
}
