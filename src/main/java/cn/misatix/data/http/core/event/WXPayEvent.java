/*
 * Carries one int result code, meant to be compared against WXPAY_SUCCESS (0) or WXPAY_ERROR (-1);
 * other int values are accepted unchecked.
 */
package cn.misatix.data.http.core.event;

public class WXPayEvent {
    public static final int WXPAY_SUCCESS = 0;
    public static final int WXPAY_ERROR = -1;

    public int backResult;

    public int getBackResult() {
        return backResult;
    }

    public void setBackResult(int backResult) {
        this.backResult = backResult;
    }

    public WXPayEvent(int backResult) {
        this.backResult = backResult;
    }
}
