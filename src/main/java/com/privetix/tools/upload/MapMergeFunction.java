package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.tools.upload.qiniu.entity.QnUploadResponse;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Map;

final class MapMergeFunction implements BiFunction {
    private final static MapMergeFunction INSTANCE = new MapMergeFunction();

    private MapMergeFunction() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Argument order matters: the first is the entity map, handed back as it is, and the second
     * the map of upload responses. The generic casts are unchecked.
     */
    @Override
    public Object apply(Object o, Object o2) throws Exception {
        Map<QnUploadEntity, QnUploadTaskGroup> map1 = (Map<QnUploadEntity, QnUploadTaskGroup>) o;
        Map<QnUploadEntity, List<QnUploadResponse>> map2 = (Map<QnUploadEntity, List<QnUploadResponse>>) o2;
        return map1;
    }
}
