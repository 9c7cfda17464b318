/*
 * Holds profile fields plus membership and ad flags. The time fields are plain longs with no
 * conversion here, so any comparison with server_time or the device clock must use the same unit.
 */
package cn.misatix.data.http.core.bean.auth;

/**
 * 用户信息；vip_end_time 为秒，>= 32503651200 为永久会员
 */
public class UserDetailBean {
    public String user_id;
    public String nickname;
    // 服务器字段名就是 avator
    public String avator;
    public String mobile;
    /**
     * Seconds, per the class note, with the threshold there marking permanent membership; a fresh
     * object holds 0.
     */
    public long vip_end_time;
    // 2 为免广告
    public int is_close_ad;
    public long server_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public int getIs_close_ad() {
        return is_close_ad;
    }
}
