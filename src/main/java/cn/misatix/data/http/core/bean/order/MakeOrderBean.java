/*
 * Result of creating an order: order_sn identifies it, while url, appid, form and referer hold the
 * payment parameters, any of which may be null. It is Serializable without a declared
 * serialVersionUID.
 */
package cn.misatix.data.http.core.bean.order;

import java.io.Serializable;

/**
 * 下单结果和支付参数
 */
public class MakeOrderBean implements Serializable {
    public String order_sn;
    public String url;
    public String appid;
    public String form;
    /**
     * Read-only here, like appid.
     */
    public String referer;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getReferer() {
        return referer;
    }
}
