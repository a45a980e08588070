/*
 * Shared, stateless mapper that parses each emitted String into a ServiceEntityList through
 * ResponseParser.parse.
 */
package com.privetix.im.data.chat;

import com.privetix.base.network.ResponseParser;

import io.reactivex.functions.Function;

final class ClearStringFunction implements Function {
    /**
     * One eagerly built instance serves every caller, which works because apply reads no fields.
     */
    private static final ClearStringFunction INSTANCE = new ClearStringFunction();

    private ClearStringFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ResponseParser.parse((String) value, com.privetix.im.data.entity.ServiceEntityList.class);
    }
}
