/*
 * Relays per-file upload progress from the Qiniu uploader to the manager's listener group, if one
 * was given. It then writes the same percent into the upload-task database under that id.
 */
package com.privetix.tools.upload;

import com.privetix.tools.component.ToolsComponent;
import com.privetix.tools.upload.qiniu.UploadProgressListener;
import com.welretra.tools.log.Logger2;

/**
 * 七牛上传监听转发
 */

public class QiniuProgressForwarder implements UploadProgressListener {

    private UploadListenerGroup listenerGroup;

    public QiniuProgressForwarder(UploadListenerGroup listenerGroup) {
        this.listenerGroup = listenerGroup;
    }

    @Override
    public void onProgress(String fileId, double percent) {
        if (listenerGroup != null) {
            listenerGroup.onProgress(fileId, percent);
        }
        Logger2.debug("UploadManager", "group = " + fileId + ", percent = " + percent);
        // This runs even when no group was given, so stored progress keeps advancing whether or
        // not anyone is listening.
        ToolsComponent.getComponent().dataBaseModule().uploadTaskDBManager().updateProgress(fileId, percent);
    }
}
