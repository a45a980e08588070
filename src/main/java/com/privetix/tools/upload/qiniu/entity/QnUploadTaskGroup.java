/*
 * Holds one upload group's id, its tasks and two flags. The cancel flag is polled by the
 * cancellation signal of every task in the group; syncError starts as true.
 */
package com.privetix.tools.upload.qiniu.entity;

import java.util.List;

public class QnUploadTaskGroup {

    private String groupId;
    private List<QnUploadTask> tasks;

    private boolean syncError = true;//同步错误信息

    private boolean isCancel = false;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<QnUploadTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<QnUploadTask> tasks) {
        this.tasks = tasks;
    }

    public void cancel(){
        // There is no way to reset the flag, so a cancelled group stays cancelled.
        isCancel = true;
    }

    public boolean isCancel(){
        return isCancel;
    }


    public boolean isSyncError() {
        return syncError;
    }

    /**
     * 同步错误信息，当为true时，只要一个task上传失败，就会立即返回错误。
     */
    public void setSyncError(boolean syncError) {
        this.syncError = syncError;
    }
}
