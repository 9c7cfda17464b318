/*
 * Carries the token and user_id strings returned on login, with getters and setters and no checks
 * of their own.
 */
package cn.misatix.data.http.core.bean.auth;

/**
 * 登录结果
 */
public class LoginBean {
    public String token;
    public String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
