/*
 * One ad time window: ad_type, with start_time and end_time kept as raw strings, plus a status;
 * only status has accessors.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * 广告时间段配置
 */
public class GetAdTimePeriodConfigBean {
    public int ad_type;
    public String start_time;
    public String end_time;
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
