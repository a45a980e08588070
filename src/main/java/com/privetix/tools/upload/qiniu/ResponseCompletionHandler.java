/*
 * Connects the SDK's completion callback to an RxJava emitter. Each finished upload, success or
 * failure, pushes its ResponseInfo as the only item and then completes the stream.
 */
package com.privetix.tools.upload.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.FlowableEmitter;

import org.json.JSONObject;

public class ResponseCompletionHandler implements UpCompletionHandler {

    private FlowableEmitter<ResponseInfo> emitter;

    public ResponseCompletionHandler(FlowableEmitter<ResponseInfo> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        emitter.onNext(info);
        emitter.onComplete();
    }
}
