/*
 * Declares the controls for a voice call: querying state and timing, accepting, rejecting, hanging
 * up or cancelling, fetching call and voice-URL data as RxJava Flowables, and sending order, end
 * and error notices keyed by an order id and a token.
 */
package com.privetix.skeleton.module.im.call;

import com.privetix.skeleton.module.im.entity.CallEntity;
import com.privetix.skeleton.module.im.entity.CallOrderEntity;
import com.privetix.skeleton.module.im.entity.ImVoiceUrl;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

import io.reactivex.Flowable;

public interface CallController {
    CallEntity getCurrentCall();

    /** 0 idle, 1 calling out, 2 invited, 3-4 talking. */
    int getState();

    /**
     * Unlike accept(), takes local and remote ids and yields the voice URL as a Flowable.
     */
    io.reactivex.Flowable<ImVoiceUrl> acceptInvitation(String local, String remote);

    void accept();

    void reject();

    boolean isRinging();

    boolean isConnected();

    boolean isActive();

    void hangUp();

    void cancelCall();

    CallOrderEntity getCallOrder();

    int getLimit();

    long getStartTime();

    long getDuration();

    long getElapsed();

    BaseUserInfo getCaller();

    BaseUserInfo getCallee();

    void addListener(CallListener listener);

    void removeListener(CallListener listener);

    Flowable<CallEntity> fetchCall(String orderId);

    Flowable<ImVoiceUrl> fetchVoiceUrl(String orderId, String id);

    void connect();

    void sendVoiceOrder(String orderId, String token);

    void sendCallEnd(String orderId, String token);

    void sendCallError(String orderId, String token);
}
