package cn.misatix.data.http.core.event.other;

/**
 * description：次数添加成功
 */
public class AddUserAppNumEvent {
}
