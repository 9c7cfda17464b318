package cn.misatix.data.http.core.bean.picture;

/**
 * 暂未使用
 */
public class IdcOrdeDetailBean {
}
