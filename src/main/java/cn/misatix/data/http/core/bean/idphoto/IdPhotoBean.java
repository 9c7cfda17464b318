package cn.misatix.data.http.core.bean.idphoto;

/**
 * 证件照，暂未使用
 */
public class IdPhotoBean {
}
