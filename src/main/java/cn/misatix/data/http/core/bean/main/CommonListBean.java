/*
 * One key/value pair of common configuration, both kept as strings and readable only through
 * getters.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 通用配置项
 */
public class CommonListBean {
    public String config_key;
    public String config_value;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }
}
