package cn.misatix.data.http.core.bean.baidu;

/**
 * 百度图片处理结果，暂未使用
 */
public class BaiDuPicBean {
}
