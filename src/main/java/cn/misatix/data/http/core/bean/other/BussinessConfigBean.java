/*
 * Holds the urgent_status and paid_fn_list strings of a business-config response, which are
 * exposed through getters only.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 业务配置
 */
public class BussinessConfigBean {
    public String urgent_status;
    public String paid_fn_list;

    public String getUrgent_status() {
        return urgent_status;
    }

    public String getPaid_fn_list() {
        return paid_fn_list;
    }
}
