package cn.misatix.data.http.core.event.adevent;

/**
 * 个性化广告推荐开关已改
 */
public class PersonalityRecommendAdUpdataEvent {
}
