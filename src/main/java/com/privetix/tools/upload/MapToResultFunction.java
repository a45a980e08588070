package com.privetix.tools.upload;

import com.privetix.skeleton.utils.MapUtils;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Bound to one manager at creation. Each emitted entity-to-group Map is replaced by the URLs of
 * the group's tasks.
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
        return manager.extractUrls(((QnUploadTaskGroup) MapUtils.getValue(map)).getTasks());
    }
}
