/*
 * Shared, stateless consumer that passes each emitted Map to the static UploadManager2.logStep, so
 * it needs no manager instance.
 */
package com.privetix.tools.upload;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class CacheMapConsumer2 implements Consumer {
    private final static CacheMapConsumer2 INSTANCE = new CacheMapConsumer2();

    private CacheMapConsumer2() {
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
