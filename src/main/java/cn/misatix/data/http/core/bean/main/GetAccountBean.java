/*
 * Carries an app_key and app_secret pair for a third-party service, both plain strings with
 * getters and setters and no validation here.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 第三方服务的 key/secret
 */
public class GetAccountBean {
    public String app_key;
    public String app_secret;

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
}
