package com.privetix.cococonnect;

import com.privetix.cococonnect.error.CocoConnectException;
import com.valnetec.base.utils.ReferenceChecker;
import com.valnetec.net.rpc.RpcCallback;

import io.reactivex.FlowableEmitter;

public class RxResultCallback <T> extends RpcCallback<T> {
    private FlowableEmitter<T> observer;
    public RxResultCallback(ReferenceChecker referenceChecker, FlowableEmitter<T> observer) {
        super(referenceChecker);
        this.observer = observer;
    }


    /**
     * Error code 0 means success: data goes to observer.onNext, followed by onComplete. Any other
     * code forwards only a CocoConnectException carrying msg, data and the code.
     */
    @Override
    public void onResult(int error, String msg, T data) {
        if (error == 0) {
            observer.onNext(data);
            observer.onComplete();
        } else {
            observer.onError(new CocoConnectException(msg, data, error));
        }
    }
}
