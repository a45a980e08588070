/*
 * Pulls resultStatus and result out of the raw string once, in the constructor; null or empty
 * input leaves both null, and memo is never read.
 */
package com.privetix.thirdpaysdk.pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // A value ends at the next "};" or, for the last field, at the final '}';
        // "resultStatus={ab};result={cd}" gives "ab" and "cd", and an end before the start gives
        // null.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
