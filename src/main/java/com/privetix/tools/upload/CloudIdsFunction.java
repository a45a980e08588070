package com.privetix.tools.upload;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Keeps the params reference passed at creation, and no copy is made here. Each emitted id list is
 * attached to that same map.
 */
final class CloudIdsFunction implements Function {
    private final Map params;

    private CloudIdsFunction(Map params) {
        this.params = params;
    }

    public static Function create(Map params) {
        return new CloudIdsFunction(params);
    }

    @Override
    public Object apply(Object o) throws Exception {
        List cloudIds = (List) o;
        return UploadManager2.attachCloudIds(params, cloudIds);
    }
}
