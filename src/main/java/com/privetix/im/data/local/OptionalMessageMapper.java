/*
 * Shared, stateless RxJava mapper: it runs an SQL string on the current user's IMDatabase, parses
 * the rows with MessageResolver and returns only the first message.
 */
package com.privetix.im.data.local;

import com.privetix.im.base.resolver.MessageResolver;
import com.welretra.suit.designpattern.exception.ApiRuntimeException;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.messaging.IMDatabase;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 执行SQL并返回第一条消息，结果为null或为空时抛出异常
 */
final class OptionalMessageMapper implements Function {
    private static final Function INSTANCE = new OptionalMessageMapper();

    private OptionalMessageMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String sql = (String) o;
        List<CocoMessage> messages = MessageResolver.parseMessages(IMDatabase.forCurrentUser().rawQuery(sql, null));
        // A null or empty parse result throws ApiRuntimeException with code -1. The Flowable
        // delivers this to subscribers as an error instead of an item.
        if (messages == null || messages.isEmpty()) {
            throw new ApiRuntimeException("查询记录为空", "", -1);
        } else {
            return messages.get(0);
        }
    }
}
