/*
 * Mutable bean for one file's upload: each field has a plain getter and setter with no checks, so
 * any field is null until it is set.
 */
package com.privetix.tools.upload.qiniu.entity;

/**
 * 七牛上传的单个文件：本地路径、七牛 key、上传 token 与上传后的链接
 */
public class QnUploadTask {

    private String taskId;
    private String filePath;
    private String url;
    private String token;
    private String key;

    public String getTaskId() {
        return taskId;
    }

    /**
     * No id is generated here; keeping taskId unique rests with whoever sets it.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
