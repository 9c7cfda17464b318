/*
 * Carries the single standard string returned by the standard-number check request.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 标准号验证结果
 */
public class CheckStandardBean {
    public String standard;

}
