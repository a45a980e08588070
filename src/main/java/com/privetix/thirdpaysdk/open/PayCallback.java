/*
 * Receives a payment's start and its outcome, each tagged with the channel used.
 */
package com.privetix.thirdpaysdk.open;

public interface PayCallback {
    void onPayStart(APPayType payType);
    void onPayResult(int errorCode, String errorMsg, APPayType payType);
}
