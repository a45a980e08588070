package com.privetix.tools.upload;

import com.privetix.skeleton.utils.MapUtils;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Keeps the params reference passed at creation, and no copy is made here. Each emitted list is
 * paired with that map's key.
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
        return MapUtils.create(MapUtils.getKey(params), cloudIds);
    }
}
