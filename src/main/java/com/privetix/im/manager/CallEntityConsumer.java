/*
 * Rx consumer bound to a Context. It hands each emitted CallEntity to ImNavigator.onCallCreated,
 * and openProfile subscribes it for a successful call request.
 */
package com.privetix.im.manager;

import android.content.Context;

import com.privetix.skeleton.module.im.entity.CallEntity;

import io.reactivex.functions.Consumer;

final class CallEntityConsumer implements Consumer {
    private final Context context;

    private CallEntityConsumer(Context context) {
        this.context = context;
    }

    public static Consumer create(Context context) {
        return new CallEntityConsumer(context);
    }

    /**
     * An item that is not a CallEntity throws ClassCastException from this cast.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImNavigator.onCallCreated(this.context, (CallEntity) obj);
    }
}
