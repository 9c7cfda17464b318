package cn.misatix.data.http.core.event.auth;

/**
 * 退出登录（本地用户数据已清除）
 */
public class LogoutEvent {
}
