package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

import io.reactivex.functions.BiFunction;

import java.util.Map;

final class MapMergeFunction implements BiFunction {
    private final static MapMergeFunction INSTANCE = new MapMergeFunction();

    private MapMergeFunction() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Argument order matters: the first is the entity map and the second the string map. The
     * generic casts are unchecked, so wrong value types only fail inside mergeMaps.
     */
    @Override
    public Object apply(Object o, Object o2) throws Exception {
        Map<String, QnUploadEntity> map1 = (Map<String, QnUploadEntity>) o;
        Map<String, String> map2 = (Map<String, String>) o2;
        return UploadManager2.mergeMaps(map1, map2);
    }
}
