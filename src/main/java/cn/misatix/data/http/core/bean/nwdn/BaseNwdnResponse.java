package cn.misatix.data.http.core.bean.nwdn;

/**
 * 图片处理任务服务返回，暂未使用
 */
public class BaseNwdnResponse<T> {
}
