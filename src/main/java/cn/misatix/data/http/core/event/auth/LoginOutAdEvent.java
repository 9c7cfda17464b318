package cn.misatix.data.http.core.event.auth;

/**
 * 退出登录后隐藏广告
 */
public class LoginOutAdEvent {
}
