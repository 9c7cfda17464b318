/*
 * Holds app_key and app_secret plus a nested data object whose only content is a token string. The
 * token is reached through getData().getToken(). Nothing here creates data, so it is null until
 * something assigns it, and callers must check it first.
 */
package cn.misatix.data.http.core.bean.tencent;

/**
 * 客服票据
 */
public class TxServiceBean {
    public String app_key;
    public String app_secret;
    public DataBean data;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
