/*
 * Holds a version-check response made of status, remark, version and url. Version has a getter but
 * no setter, unlike the other three fields.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 版本更新；status 2-5 表示有更新
 */
public class SoftUpdateBean {
    /**
     * If status is never assigned it stays 0, which lies outside the range that signals an update.
     */
    public int status;
    public String remark;
    public String version;
    public String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
