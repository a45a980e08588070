/*
 * Shared side-effect step: each emitted List is passed to TalkRepository.notifyUnreadMessages, and
 * as a Consumer it hands nothing back to the stream.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListConsumer implements Consumer {
    private static final ListConsumer INSTANCE = new ListConsumer();

    private ListConsumer() {
    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) throws Exception {
        TalkRepository.notifyUnreadMessages((List) value);
    }
}
