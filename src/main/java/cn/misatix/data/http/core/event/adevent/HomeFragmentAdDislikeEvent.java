package cn.misatix.data.http.core.event.adevent;

/**
 * 首页广告被关闭
 */
public class HomeFragmentAdDislikeEvent {
}
