/*
 * Consumer that pairs each emitted Map with a repository and a List fixed at create, then calls
 * the static TalkRepository.applyUserInfos with all three.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

final class MapConsumer implements Consumer {
    private final TalkRepository repository;
    /**
     * Stored as given, without a copy, so accept sees any later change the creator makes to the
     * list.
     */
    private final List list;

    private MapConsumer(TalkRepository repository, List list) {
        this.repository = repository;
        this.list = list;
    }

    public static Consumer create(TalkRepository repository, List list) {
        return new MapConsumer(repository, list);
    }

    @Override
    public void accept(Object value) throws Exception {
        TalkRepository.applyUserInfos(this.repository, this.list, (Map) value);
    }
}
