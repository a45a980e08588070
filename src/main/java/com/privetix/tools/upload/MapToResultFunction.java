package com.privetix.tools.upload;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Bound to one manager at creation. Each emitted Map is replaced by that manager's mapToResult
 * value.
 */
final class MapToResultFunction implements Function {
    private final UploadManager2 manager;

    private MapToResultFunction(UploadManager2 manager) {
        this.manager = manager;
    }

    public static Function create(UploadManager2 manager) {
        return new MapToResultFunction(manager);
    }

    @Override
    public Object apply(Object o) {
        Map map = (Map) o;
        return manager.mapToResult(map);
    }
}
