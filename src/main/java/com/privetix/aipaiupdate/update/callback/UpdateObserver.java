/*
 * Callback for the whole update flow: start, fetched info, error, cancellation, completion and
 * retry.
 */
package com.privetix.aipaiupdate.update.callback;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

public interface UpdateObserver {

    void onStart();

    void onUpdateInfo(UpdateResponseInfo info);

    void onError(String msg);

    void onCancel();

    void onComplete();

    void onRetry();

}
