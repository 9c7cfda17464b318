package cn.misatix.data.http.core.event.adevent;

/**
 * 工具页广告被关闭
 */
public class ToolFragmentAdDislikeEvent {
}
