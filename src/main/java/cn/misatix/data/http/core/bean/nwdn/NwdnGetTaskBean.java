package cn.misatix.data.http.core.bean.nwdn;

/**
 * 暂未使用
 */
public class NwdnGetTaskBean {
}
