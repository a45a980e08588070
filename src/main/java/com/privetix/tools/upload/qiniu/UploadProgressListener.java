/*
 * Receives a group's overall upload progress, as computed by GroupProgressHandler, keyed by group
 * id.
 */
package com.privetix.tools.upload.qiniu;

public interface UploadProgressListener {

    /**
     * 进度通知
     */
    void onProgress(String groupId, double percent);
}
