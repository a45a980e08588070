/*
 * Turns the SDK's progress for one file into progress for its whole group and reports it under the
 * group id.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadTask;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;
import com.qiniu.android.storage.UpProgressHandler;

public class GroupProgressHandler implements UpProgressHandler {

    private QnUploadTaskGroup group;
    private QnUploadTask task;
    private int taskIndex;
    private UploadProgressListener listener;

    public GroupProgressHandler(QnUploadTaskGroup group, QnUploadTask task, UploadProgressListener listener) {
        this.group = group;
        this.task = task;
        // This is the first position of the task in the group's list, fixed when the handler is
        // built; it is -1 if the task is not in the list.
        this.taskIndex = group.getTasks().indexOf(task);
        this.listener = listener;
    }

    @Override
    public void progress(String key, double percent) {
        if (null != listener) {
            // Earlier tasks count as finished, so with 4 tasks, task index 2 at 0.5 gives (2 +
            // 0.5) / 4 = 0.625. This depends on tasks running one at a time in list order.
            final double progress = (taskIndex + percent) / group.getTasks().size();
            // A value of zero is not reported, so the first task's starting 0 is skipped.
            if (progress > 0) {
                listener.onProgress(group.getGroupId(), progress);
            }
        }
    }
}
