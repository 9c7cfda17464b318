/*
 * Carries one purchase-history entry as four plain strings (nickname, purchase text, date text and
 * avator), each with a getter and setter and no formatting or validation.
 */
package cn.misatix.data.http.core.bean.other;

public class PurchaseHistoryBean {

    public String nickname;
    public String purchase_text;
    /**
     * The date arrives as ready-made text and is never parsed here, so ordering entries by it
     * compares strings, not dates.
     */
    public String date_text;
    public String avator;

    public String getAvator() {
        return avator;
    }

    public String getDate_text() {
        return date_text;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPurchase_text() {
        return purchase_text;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPurchase_text(String purchase_text) {
        this.purchase_text = purchase_text;
    }
}
