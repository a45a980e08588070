/*
 * Maps a task group's cancel flag onto the upload SDK's cancellation check, so that one cancel()
 * on the group is seen by the upload of each task built with this signal.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;
import com.qiniu.android.storage.UpCancellationSignal;

final class GroupCancellationSignal implements UpCancellationSignal {
    private final QnUploadTaskGroup group;

    private GroupCancellationSignal(QnUploadTaskGroup group) {
        this.group = group;
    }

    public static UpCancellationSignal create(QnUploadTaskGroup group) {
        return new GroupCancellationSignal(group);
    }

    @Override
    public boolean isCancelled() {
        // The group's flag is read on each call, not copied, so a cancel() made after an upload
        // starts is still seen.
        return group.isCancel();
    }
}
