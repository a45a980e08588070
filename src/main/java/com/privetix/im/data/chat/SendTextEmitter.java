/*
 * Wraps ServeApi's callback-based initServe in an RxJava Flowable. Each subscription makes one
 * initServe call for the stored key, and an RxResultCallback built from the ReferenceChecker and
 * that subscriber's emitter delivers the outcome.
 */
package com.privetix.im.data.chat;

import com.privetix.cococonnect.RxResultCallback;
import com.privetix.im.data.remote.ServeApi;
import com.valnetec.base.utils.ReferenceChecker;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class SendTextEmitter implements FlowableOnSubscribe<String> {
    private final String talkKey;
    private final ReferenceChecker callback;

    private SendTextEmitter(String talkKey, ReferenceChecker callback) {
      this.talkKey = talkKey;
      this.callback = callback;
    }

    public static FlowableOnSubscribe<String> create(String talkKey, ReferenceChecker callback) {
      return new SendTextEmitter(talkKey, callback);
    }

    @Override
    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
      // fetchSendResult passes the current user id as talkKey.
      ServeApi.getInstance().initServe(talkKey, new RxResultCallback(callback, emitter));
    }
  }
