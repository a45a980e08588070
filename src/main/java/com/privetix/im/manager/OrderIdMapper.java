/*
 * Rx Function used in openProfile's flatMap. It keeps the target bid and turns each emitted String
 * into the Publisher returned by ImNavigator.createCall.
 */
package com.privetix.im.manager;

import io.reactivex.functions.Function;

final class OrderIdMapper implements Function {
    private final String bid;

    private OrderIdMapper(String bid) {
        this.bid = bid;
    }

    public static Function create(String bid) {
        return new OrderIdMapper(bid);
    }

    /**
     * A non-String item throws ClassCastException before any call request is made.
     */
    @Override
    public Object apply(Object obj) throws Exception {
        return ImNavigator.createCall(this.bid, (String) obj);
    }
}
