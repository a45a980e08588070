package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Stateless shared instance. It turns a map of entity lists into whatever mapEntity returns, and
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
        Map<String, List<QnUploadEntity>> map = (Map<String, List<QnUploadEntity>>) o;
        return UploadManager2.mapEntity(map);
    }
}
