/*
 * Maps each emitted entity-to-group Map to a new map. The URLs that the bound manager extracts
 * from the group's tasks become the new key, and the original key becomes the value.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.utils.MapUtils;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Same shape as MapToResultFunction, but it pairs the group's URLs with the map's entity.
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
        Map map = (Map) o;
        // The value must be a QnUploadTaskGroup or the cast fails the stream, and the pair is
        // inverted, so the URL list ends up as the key.
        return MapUtils.create(manager.extractUrls(((QnUploadTaskGroup) MapUtils.getValue(map)).getTasks()),
                MapUtils.getKey(map));
    }
}
