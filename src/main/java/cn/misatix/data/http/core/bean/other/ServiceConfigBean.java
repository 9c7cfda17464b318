/*
 * Holds a service entry configuration read through Gson: an on/off switch string, a service URL,
 * an entrance text, and a position with its description. All are strings with plain getters and
 * setters.
 */
package cn.misatix.data.http.core.bean.other;

import com.google.gson.annotations.SerializedName;

public class ServiceConfigBean {

    // "switch" is a Java keyword, so the JSON key is mapped onto switchX
    @SerializedName("switch")
    public String switchX;
    /**
     * With Gson's default naming, an unannotated field uses its Java name as its JSON key, so
     * renaming it changes the key it is read from. switchX can be renamed freely because the
     * annotation fixes its key.
     */
    public String service_url;
    public String entrance_text;
    public String position;
    public String position_des;

    public String getEntrance_text() {
        return entrance_text;
    }

    public String getPosition() {
        return position;
    }

    public String getPosition_des() {
        return position_des;
    }

    public String getService_url() {
        return service_url;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setEntrance_text(String entrance_text) {
        this.entrance_text = entrance_text;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPosition_des(String position_des) {
        this.position_des = position_des;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

}
