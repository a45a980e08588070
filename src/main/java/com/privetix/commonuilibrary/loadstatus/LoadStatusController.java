/*
 * A contract for a status popup. The setters return the controller so calls can be chained, the
 * show methods switch between the loading, success and error states, and cancel, isShowing and
 * setOnCancelListener control its lifetime. LoadStatusDialog implements it.
 */
package com.privetix.commonuilibrary.loadstatus;

import android.content.DialogInterface;

public interface LoadStatusController
{

    LoadStatusController setDelay(int millis);

    LoadStatusController setMessage(CharSequence content);

    LoadStatusController setCancelableByBack(boolean cancel);

    LoadStatusController setCancelableOnTouchOutside(boolean cancel);

    void showLoading();

    void showLoadingWithMessage(CharSequence content);

    void showSuccess(CharSequence content);

    void showError();

    void showErrorWithMessage(CharSequence content);

    void cancel();

    boolean isShowing();

    void setOnCancelListener(DialogInterface.OnCancelListener cancelListener);
}
