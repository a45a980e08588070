package com.privetix.tools.upload;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Needs a manager, unlike the static-call consumers, because finishQiniuTask is called on that
 * instance.
 */
final class MapDispatchConsumer implements Consumer {
    private final UploadManager2 manager;

    private MapDispatchConsumer(UploadManager2 manager) {
        this.manager = manager;
    }

    public static Consumer create(UploadManager2 manager) {
        return new MapDispatchConsumer(manager);
    }

    @Override
    public void accept(Object o) {
        Map map = (Map) o;
        manager.finishQiniuTask(map);
    }
}
