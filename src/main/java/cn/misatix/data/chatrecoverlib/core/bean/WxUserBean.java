/*
 * Serializable holder joining an account's place on disk (uin, resourcePath, dbPath) with profile
 * fields read from its database; every getter returns the field as stored, null included.
 * MessageListActivity passes it whole through a Bundle with putSerializable, so it has to stay
 * Serializable.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * One WeChat account found in a phone backup: where its database lies and the profile read from
 * the database's userinfo table.
 */
public class WxUserBean implements Serializable {

    // uin from the WeChat config; the account folder is md5("mm" + uin)
    public String uin;
    // MicroMsg/<md5> folder of the account (images, voice ...)
    public String resourcePath;
    // EnMicroMsg.db of the account
    public String dbPath;
    // internal user name (wxid_...)
    public String username;
    public String name;
    public String phone;
    public String wxid;
    public String head_url;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * dbPath names the database file itself, while resourcePath is the media folder, so database
     * reads and media lookups use different fields.
     */
    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
