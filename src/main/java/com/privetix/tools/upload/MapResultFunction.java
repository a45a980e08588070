package com.privetix.tools.upload;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Same shape as MapToResultFunction, but it expects a string map and calls mapResult instead of
 * mapToResult.
 */
final class MapResultFunction implements Function {
    private final UploadManager2 manager;

    private MapResultFunction(UploadManager2 manager) {
        this.manager = manager;
    }

    public static Function create(UploadManager2 manager) {
        return new MapResultFunction(manager);
    }

    @Override
    public Object apply(Object o) throws Exception {
        Map<String, String> map = (Map<String, String>) o;
        return manager.mapResult(map);
    }
}
