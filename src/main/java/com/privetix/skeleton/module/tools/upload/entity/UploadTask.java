/*
 * Describes one upload of local files: its id, file paths, progress, status and type. Every field
 * is set by the constructor, and none of them has a setter.
 */
package com.privetix.skeleton.module.tools.upload.entity;

import java.util.List;

/**
 * 上传任务：一组同类型的本地文件
 */
public class UploadTask {
    private String taskId;
    private List<String> paths;
    private double progress;
    /**
     * The annotations name the constant set each int belongs to; the constructor itself stores any
     * int it is given.
     */
    @UploadStatus
    private int status;
    @UploadType
    private int type;

    public UploadTask(String taskId, List<String> paths, double progress, @UploadStatus int status, @UploadType int type) {
        this.taskId = taskId;
        // The paths list is stored by reference, not copied.
        this.paths = paths;
        this.progress = progress;
        this.status = status;
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
