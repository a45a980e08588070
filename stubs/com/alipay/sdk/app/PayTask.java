// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served.
// It opens no payment: every pay() answers failed (resultStatus 4000) unless a test sets
// another status with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "4000";

    /** Sets the status the next pay() calls answer with (9000 paid, 6001 cancelled, ...). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        // On 9000 the result echoes orderInfo, where the real SDK returns Alipay's signed payment
        // response.
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
