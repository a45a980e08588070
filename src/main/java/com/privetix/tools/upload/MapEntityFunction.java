package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.utils.MapUtils;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Stateless shared instance. It turns a paths-to-entity map into a first-path-to-entity map, and
 * the generic cast is unchecked.
 */
final class MapEntityFunction implements Function {
    private final static MapEntityFunction INSTANCE = new MapEntityFunction();

    private MapEntityFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Map<List<String>, QnUploadEntity> map = (Map<List<String>, QnUploadEntity>) o;
        return MapUtils.create(MapUtils.getKey(map).get(0), MapUtils.getValue(map));
    }
}
