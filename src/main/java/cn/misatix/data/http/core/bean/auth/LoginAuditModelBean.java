/*
 * Holds a single openid string, read through the lower-case getopenid accessor.
 */
package cn.misatix.data.http.core.bean.auth;

/**
 * 注册或第三方授权后拿到的 openid
 */
public class LoginAuditModelBean {
    public String openid;

    public String getopenid() {
        return openid;
    }
}
