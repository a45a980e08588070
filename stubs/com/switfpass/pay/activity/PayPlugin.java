// Stand-in for the SwiftPass SDK's PayPlugin (not served). It opens no payment: unifiedH5Pay
// starts PayPluginActivity, which returns "resultCode" = "fail" to the caller's
// onActivityResult unless a test sets another answer with setResultCode.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    static volatile String resultCode = "fail";

    public static void setResultCode(String code) {
        resultCode = code;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPluginActivity.class), 0x5f);
    }
}
