/*
 * Reports one order's payment state: the order_sn string and a pay_status code, read-only and 0 in
 * a fresh object.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * 订单支付状态
 */
public class CallbackGetOrderDetailBean {
    public String order_sn;
    // 1 未支付，2 已支付
    public int pay_status;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPay_status() {
        return pay_status;
    }
}
