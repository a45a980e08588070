package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import io.reactivex.functions.BiFunction;

import java.util.Map;

final class MapStringCombiner implements BiFunction {
    private final static MapStringCombiner INSTANCE = new MapStringCombiner();

    private MapStringCombiner() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Argument order matters: the first is the entity map, handed back as it is, and the second
     * the finish call's answer. The generic cast is unchecked.
     */
    @Override
    public Object apply(Object o, Object o2) throws Exception {
        Map<QnUploadEntity, QnUploadTaskGroup> map = (Map<QnUploadEntity, QnUploadTaskGroup>) o;
        String result = (String) o2;
        return map;
    }
}
