/*
 * Splits a raw payment result string on semicolons and copies the braced value of each known key
 * into a field. An empty input leaves all three fields null.
 */
package ext.pay.alipay.util.result;

import android.text.TextUtils;

/**
 * Alipay pay result: PayTask.pay returns "resultStatus={9000};memo={...};result={...}";
 * resultStatus 9000 is paid, 6001 cancelled, 4000 failed, 6002 network error.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    // "key={value}" -> value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Using lastIndexOf keeps any inner closing braces inside the value. A segment without the
        // "key={" prefix or without a closing brace yields an empty string.
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        // A missing status becomes an empty string, so callers can compare it without a null
        // check.
        return resultStatus == null ? "" : resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
