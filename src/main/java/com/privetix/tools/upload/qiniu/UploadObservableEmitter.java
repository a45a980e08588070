/*
 * Starts one SDK upload each time its Flowable is subscribed, so nothing is sent until
 * uploadGroup's merge reaches that task. The emitter is handed to a ResponseCompletionHandler that
 * later emits the result.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadTask;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class UploadObservableEmitter implements FlowableOnSubscribe {
    private final QnUploadServiceImpl uploader;
    private final QnUploadTask task;
    private final UpProgressHandler handler;
    private final UpCancellationSignal signal;

    private UploadObservableEmitter(QnUploadServiceImpl uploader, QnUploadTask task, UpProgressHandler handler, UpCancellationSignal signal) {
        this.uploader = uploader;
        this.task = task;
        this.handler = handler;
        this.signal = signal;
    }

    public static FlowableOnSubscribe create(QnUploadServiceImpl uploader,
                                                QnUploadTask task,
                                                UpProgressHandler handler,
                                                UpCancellationSignal signal) {
        return new UploadObservableEmitter(uploader, task, handler, signal);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        // The stream does not complete here; it completes only when the SDK calls the completion
        // handler. The options carry the progress handler and the group's cancellation signal.
        uploader.uploadManager.put(task.getFilePath(), task.getKey(), task.getToken(), new ResponseCompletionHandler(emitter),
                new UploadOptions(null, null, false, handler, signal));
    }
}
