package cn.misatix.data.http.core.event.auth;

/**
 * 用户信息已更新
 */
public class UpdataUserInfoEvent {
}
