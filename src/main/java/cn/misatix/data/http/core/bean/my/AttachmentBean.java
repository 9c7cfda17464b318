/*
 * Groups named server switches, each an ItemBean with the same shape: where it applies (channel,
 * hour range, version), what it shows (url, hit_title, hit_des) and a status code. The outer class
 * only holds and returns the nine items, and none is created locally, so any of them is null when
 * the reply omits it. No field is parsed or matched here.
 */
package cn.misatix.data.http.core.bean.my;

/**
 * attachment 配置，每项按渠道、时段、版本生效
 */
public class AttachmentBean {
    public ItemBean appeal;
    public ItemBean refund;
    public ItemBean buy_page_hit;
    public ItemBean buy_hit;
    public ItemBean pay_protocol;
    public ItemBean privilege_tag;
    public ItemBean buy_page_keepuser;
    public ItemBean account_password_login;
    public ItemBean personality_ad_recommend;

    public ItemBean getAppeal() {
        return appeal;
    }

    public ItemBean getRefund() {
        return refund;
    }

    public ItemBean getBuy_page_hit() {
        return buy_page_hit;
    }

    public ItemBean getBuy_hit() {
        return buy_hit;
    }

    public ItemBean getPay_protocol() {
        return pay_protocol;
    }

    public ItemBean getPrivilege_tag() {
        return privilege_tag;
    }

    public ItemBean getBuy_page_keepuser() {
        return buy_page_keepuser;
    }

    public ItemBean getAccount_password_login() {
        return account_password_login;
    }

    public ItemBean getPersonality_ad_recommend() {
        return personality_ad_recommend;
    }

    /**
     * The effect fields are raw strings that this class never compares; a field missing from the
     * reply stays null, and status stays 0.
     */
    public static class ItemBean {
        public String effect_channel;
        // "开始小时_结束小时"
        public String effect_time;
        public String effect_version;
        public String url;
        public String hit_title;
        public String hit_des;
        /**
         * A fresh object holds 0, so an omitted status cannot be told apart from an explicit 0.
         */
        public int status;

        public String getEffect_channel() {
            return effect_channel;
        }

        public void setEffect_channel(String effect_channel) {
            this.effect_channel = effect_channel;
        }

        public String getEffect_time() {
            return effect_time;
        }

        public void setEffect_time(String effect_time) {
            this.effect_time = effect_time;
        }

        public String getEffect_version() {
            return effect_version;
        }

        public void setEffect_version(String effect_version) {
            this.effect_version = effect_version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHit_title() {
            return hit_title;
        }

        public String getHit_des() {
            return hit_des;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
