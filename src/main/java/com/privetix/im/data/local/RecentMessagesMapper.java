/*
 * Shared, stateless RxJava mapper used by getMessagesBefore. It runs the given SQL string on the
 * current user's IMDatabase and returns the full list parsed by MessageResolver.
 */
package com.privetix.im.data.local;

import com.privetix.im.base.resolver.MessageResolver;

import im.coco.sdk.messaging.IMDatabase;

import io.reactivex.functions.Function;

/**
 * 执行SQL并解析为消息列表
 */
final class RecentMessagesMapper implements Function {
    private static final Function INSTANCE = new RecentMessagesMapper();

    private RecentMessagesMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String sql = (String) o;
        return MessageResolver.parseMessages(IMDatabase.forCurrentUser().rawQuery(sql, null));
    }
}
