/*
 * Takes the service list out of each emitted ServiceEntityList through getServiceList.
 * ClearStringFunction produces this input type from a String.
 */
package com.privetix.im.data.chat;

import com.privetix.im.data.entity.ServiceEntityList;
import io.reactivex.functions.Function;

final class ServiceListFunction implements Function {
    private static final ServiceListFunction INSTANCE = new ServiceListFunction();

    private ServiceListFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        // A null value throws NullPointerException here, and any other type throws
        // ClassCastException.
        return ((ServiceEntityList) value).getServiceList();
    }
}
