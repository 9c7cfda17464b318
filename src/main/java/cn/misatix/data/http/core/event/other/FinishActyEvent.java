/*
 * Holds one public string, actyStr, supplied at construction and readable or replaceable through
 * the getter and setter.
 */
package cn.misatix.data.http.core.event.other;

/**
 * description：关闭页面
 */
public class FinishActyEvent {
    public String actyStr;

    public String getActyStr() {
        return actyStr;
    }

    public void setActyStr(String actyStr) {
        this.actyStr = actyStr;
    }

    public FinishActyEvent(String actyStr) {
        this.actyStr = actyStr;
    }
}
