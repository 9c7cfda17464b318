/*
 * Returns the updated vip_end_time in seconds; a fresh object holds 0 until it is set.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 使用次数后的会员到期时间（秒）
 */
public class AddUserAppNumBean {
    public long vip_end_time;

    public long getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }
}
