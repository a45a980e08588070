/*
 * Success path of the upload subscription: it hides the loading, turns the server Response into a
 * fresh Response JSON for the page callback, and toasts a message.
 */
package com.privetix.weblibrary.bridge;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.LiveModule;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.functions.Consumer;

final class UploadSuccessConsumer implements Consumer {

    private final MediaUploadJsBridge owner;
    private final String callbackName;

    private UploadSuccessConsumer(MediaUploadJsBridge owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }

    public static Consumer create(MediaUploadJsBridge owner, String callbackName) {
        return new UploadSuccessConsumer(owner, callbackName);
    }


    @Override
    public void accept(Object o) throws Exception {
        Response response = (Response) o;
        owner.progressDialog.showLoading(false);
        LiveModule toolsModule;
        // A non-zero code is passed on as a failure; only code and message are copied from the
        // server's object into the new one.
        if (response.code != 0) {
            Response temp = new Response();
            temp.code = response.code;
            temp.message = response.message;
            owner.invokeJsCallback(callbackName, SkeletonLocator.getGson().toJson(temp));
            toolsModule = SkeletonLocator.getLiveModule();
        } else {
            // Code 0 is answered with a fresh Response and the fixed success text, replacing any
            // message the server sent.
            response = new Response();
            response.code = 0;
            response.message = "上传成功";
            owner.invokeJsCallback(callbackName, SkeletonLocator.getGson().toJson(response));
            toolsModule = SkeletonLocator.getLiveModule();
        }
        // In the non-zero branch response is still the server object, so the toast shows the
        // server's message; otherwise it shows the success text.
        String msg = response.message;
        toolsModule.getToaster().showToast(msg);
    }

}
