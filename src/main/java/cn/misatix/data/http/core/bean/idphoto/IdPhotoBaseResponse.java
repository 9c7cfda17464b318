package cn.misatix.data.http.core.bean.idphoto;

/**
 * 证件照服务返回，暂未使用
 */
public class IdPhotoBaseResponse<T> {
}
