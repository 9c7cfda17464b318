package cn.misatix.data.http.core.bean;

/**
 * 图片处理任务（服务器代理），暂未使用
 */
public class BaiDuAndNwdnBean {
}
