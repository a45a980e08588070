package com.valnetec.base.event;

import com.valnetec.base.pool.Callback;

/**
 * A bus callback under the event package's name; it is subscribed through pool.EventBus.
 */
public interface IEventListener<P> extends Callback<P> {
}
