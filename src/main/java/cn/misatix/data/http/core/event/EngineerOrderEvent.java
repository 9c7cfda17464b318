package cn.misatix.data.http.core.event;

/**
 * 工程师订单已提交
 */
public class EngineerOrderEvent {
}
