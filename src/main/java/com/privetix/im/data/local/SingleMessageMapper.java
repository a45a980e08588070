/*
 * Shared, stateless RxJava mapper used by getRecentMessages. It runs an SQL string on the current
 * user's IMDatabase and returns the first parsed message.
 */
package com.privetix.im.data.local;

import com.privetix.im.base.resolver.MessageResolver;
import com.welretra.suit.designpattern.exception.ApiRuntimeException;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.messaging.IMDatabase;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 执行SQL并返回第一条消息，无结果时抛出异常
 */
final class SingleMessageMapper implements Function {
    private static final Function INSTANCE = new SingleMessageMapper();

    private SingleMessageMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String sql = (String) o;
        List<CocoMessage> messages = MessageResolver.parseMessages(IMDatabase.forCurrentUser().rawQuery(sql, null));
        // An empty list throws ApiRuntimeException with code -1, which subscribers receive as an
        // error rather than an item.
        if (messages.isEmpty()) {
            throw new ApiRuntimeException("查询记录为空", "", -1);
        } else {
            return messages.get(0);
        }
    }
}
