// Stand-in for Alipay's PayTask (Alipay SDK, not served here). There is no Alipay to pay with:
// every payment answers unpaid (resultStatus 6001), in Alipay's result-string format; the order
// string it was handed is kept in lastOrderInfo.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The order string of the last payment. */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
