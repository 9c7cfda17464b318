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

    public void setUrgent_status(String urgent_status) {
        this.urgent_status = urgent_status;
    }

    public String getPaid_fn_list() {
        return paid_fn_list;
    }

    public void setPaid_fn_list(String paid_fn_list) {
        this.paid_fn_list = paid_fn_list;
    }
}
