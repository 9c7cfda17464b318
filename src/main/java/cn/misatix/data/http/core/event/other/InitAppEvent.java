package cn.misatix.data.http.core.event.other;

/**
 * description：初始化app
 */
public class InitAppEvent {
}
