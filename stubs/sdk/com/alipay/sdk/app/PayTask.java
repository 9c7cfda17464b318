/* Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here): no Alipay
 * client is available, so every payment answers unpaid with resultStatus 6001 (user cancelled) in
 * the SDK's "resultStatus={..};memo={..};result={..}" form. Nothing here can mark an order paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={没有可用的支付宝客户端};result={}";
    }
}
