package com.privetix.tools.upload;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Stateless shared instance. Each emitted Map goes to the static logStep, with no manager
 * involved.
 */
final class MapHandlerConsumer implements Consumer {
    private final static MapHandlerConsumer INSTANCE = new MapHandlerConsumer();

    private MapHandlerConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        Map map = (Map) o;
        UploadManager2.logStep(map);
    }
}
