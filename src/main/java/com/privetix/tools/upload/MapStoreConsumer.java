package com.privetix.tools.upload;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Shared instance that stores nothing itself. It only hands each emitted string map to
 * logStep.
 */
final class MapStoreConsumer implements Consumer {
    private final static MapStoreConsumer INSTANCE = new MapStoreConsumer();

    private MapStoreConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        Map<String, String> map = (Map<String, String>) o;
        UploadManager2.logStep((Map) map);
    }
}
