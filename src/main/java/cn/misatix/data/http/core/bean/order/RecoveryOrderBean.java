/*
 * One recovery order: identifiers, goods name, a money amount kept as a string, type and status
 * codes, the engineer's sn, and create and finish times in seconds; order_evaluate has no
 * accessor.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * 恢复订单；时间为秒
 */
public class RecoveryOrderBean {
    public int id;
    public String sn;
    public String order_goods_name;
    /**
     * A string amount, so totals or comparisons need parsing first.
     */
    public String order_money;
    // 3 免费
    public int order_type;
    public int recover_type;
    /**
     * An int status code, while status_user_txt carries ready-made text; the two are not linked
     * here.
     */
    public int status_admin;
    public String status_user_txt;
    public String engineer_sn;
    public long create_time;
    /**
     * Seconds, like create_time; 0 in a fresh object.
     */
    public long engineer_finish_time;
    public String order_evaluate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public String getOrder_goods_name() {
        return order_goods_name;
    }

    public String getOrder_money() {
        return order_money;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getRecover_type() {
        return recover_type;
    }

    public int getStatus_admin() {
        return status_admin;
    }

    public String getStatus_user_txt() {
        return status_user_txt;
    }

    public String getEngineer_sn() {
        return engineer_sn;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getEngineer_finish_time() {
        return engineer_finish_time;
    }
}
