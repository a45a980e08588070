/*
 * Error path of the upload subscription. It hides the loading, sends the page a Response JSON
 * carrying ResponseParser's error code and the throwable's message, then logs and toasts that
 * message.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.base.network.ResponseParser;
import com.privetix.skeleton.SkeletonLocator;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger2;

import io.reactivex.functions.Consumer;

final class UploadErrorConsumer implements Consumer {

    private final MediaUploadJsBridge owner;
    private final String callbackName;

    private UploadErrorConsumer(MediaUploadJsBridge owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }

    public static Consumer create(MediaUploadJsBridge owner, String callbackName) {
        return new UploadErrorConsumer(owner, callbackName);
    }


    @Override
    public void accept(Object o) throws Exception {
        // The cast holds because RxJava hands only Throwables to an onError consumer.
        Throwable throwable = (Throwable) o;
        owner.progressDialog.showLoading(false);
        Response res = new Response();
        res.code = ResponseParser.getErrorCode(throwable);
        res.message = throwable.getMessage();
        // callbackName is the invokeFuncName given to uploadResume; if it is empty,
        // invokeJsCallback falls back to the bridge's stored name.
        owner.invokeJsCallback(callbackName, SkeletonLocator.getGson().toJson(res));
        Logger2.error(owner.logTag, throwable.getMessage());
        SkeletonLocator.getLiveModule().getToaster().showToast(throwable.getMessage());
    }

}
