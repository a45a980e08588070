package com.privetix.cococonnect;

import com.privetix.cococonnect.error.CocoConnectException;
import com.valnetec.base.utils.ReferenceChecker;
import com.valnetec.net.rpc.RpcCallback;

import io.reactivex.FlowableEmitter;
import io.reactivex.d_2;

public class RxResultCallback <T> extends RpcCallback<T> {
    private d_2<T> observer;
    public RxResultCallback(ReferenceChecker referenceChecker, d_2<T> observer) {
        super(referenceChecker);
        this.observer = observer;
    }

    /** For the Flowable.create callers: the emitter gets what a d_2 observer would. */
    public RxResultCallback(ReferenceChecker referenceChecker, final FlowableEmitter<T> emitter) {
        this(referenceChecker, new d_2<T>() {
            @Override
            public void a(T value) {
                emitter.onNext(value);
            }

            @Override
            public void a(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void a() {
                emitter.onComplete();
            }
        });
    }


    /**
     * Error code 0 means success: data goes to observer, followed by a no-argument call. Any other
     * code forwards only a CocoConnectException carrying msg, data and the code.
     */
    @Override
    public void onResult(int error, String msg, T data) {
        if (error == 0) {
            observer.a(data);
            observer.a();
        } else {
            observer.a(new CocoConnectException(msg, data, error));
        }
    }
}
