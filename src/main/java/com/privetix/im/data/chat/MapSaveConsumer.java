/*
 * Consumer bound to one TalkRepository. Each emitted Map is handed, together with that repository,
 * to the static TalkRepository.saveAll.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class MapSaveConsumer implements Consumer {
    private final TalkRepository repository;

    private MapSaveConsumer(TalkRepository repository) {
        this.repository = repository;
    }

    public static Consumer create(TalkRepository repository) {
        return new MapSaveConsumer(repository);
    }

    @Override
    public void accept(Object value) throws Exception {
        // The repository goes in as an argument rather than as the receiver, so the static saveAll
        // acts on the bound instance.
        TalkRepository.saveAll(this.repository, (Map) value);
    }
}
