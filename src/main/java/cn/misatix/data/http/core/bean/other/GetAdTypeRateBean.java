package cn.misatix.data.http.core.bean.other;

/**
 * 暂未使用
 */
public class GetAdTypeRateBean {
}
