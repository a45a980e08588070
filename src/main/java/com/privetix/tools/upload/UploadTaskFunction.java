/*
 * Function bound to a manager and a task. It turns each emitted map into the result of
 * uploadToCloud for that task, making the upload the next stage of the stream.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;
import com.privetix.skeleton.utils.MapUtils;

import io.reactivex.functions.Function;

import java.util.Map;

final class UploadTaskFunction implements Function {
    private final UploadManager2 manager;
    private final UploadTask task;

    private UploadTaskFunction(UploadManager2 manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    public static Function create(UploadManager2 manager, UploadTask task) {
        return new UploadTaskFunction(manager, task);
    }

    @Override
    public Object apply(Object map) throws Exception {
        // The map's key, not its value, is cast to QnUploadEntity, which matches the
        // entity-to-group maps that MapMergeFunction and MapStringCombiner return.
        return manager.uploadToCloud(task, (QnUploadEntity) MapUtils.getKey((Map) map));
    }
}
