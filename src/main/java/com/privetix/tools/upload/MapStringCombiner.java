package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Map;

final class MapStringCombiner implements BiFunction {
    private final static MapStringCombiner INSTANCE = new MapStringCombiner();

    private MapStringCombiner() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Argument order matters: the first is the map of entity lists and the second the key string.
     * The generic cast is unchecked.
     */
    @Override
    public Object apply(Object o, Object o2) throws Exception {
        Map<String, List<QnUploadEntity>> map = (Map<String, List<QnUploadEntity>>) o;
        String entityKey = (String) o2;
        return UploadManager2.combineStrings(map, entityKey);
    }
}
