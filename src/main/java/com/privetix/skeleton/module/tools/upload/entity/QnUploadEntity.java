/*
 * Holds the data one upload request returns: an upload id, three token strings and a list of
 * per-file metadata, each MetaData entry carrying a qiniuUrl, a qiniuPath and a cloudId.
 * UploadManager2.requestQnTokens delivers a map of these entities, and UploadListener.onComplete
 * passes one along with the finished local paths. Both classes are plain mutable beans with no
 * checks, so any field stays null until its setter is called.
 */
package com.privetix.skeleton.module.tools.upload.entity;

import java.util.List;

/**
 * 七牛上传实体
 */

public class QnUploadEntity {
    private String uploadId;
    private String qToken;
    private String tToken;
    private String aToken;
    /**
     * getMetaData returns this very list, so changes made through the returned list show up in
     * this entity.
     */
    private List<MetaData> metaData;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getQToken() {
        return qToken;
    }

    public void setQToken(String qToken) {
        this.qToken = qToken;
    }

    public String getTToken() {
        return tToken;
    }

    public void setTToken(String tToken) {
        this.tToken = tToken;
    }

    public String getAToken() {
        return aToken;
    }

    public void setAToken(String aToken) {
        this.aToken = aToken;
    }

    public List<MetaData> getMetaData() {
        return metaData;
    }

    public void setMetaData(List<MetaData> metaData) {
        this.metaData = metaData;
    }

    public static class MetaData {
        private String qiniuUrl;
        private String qiniuPath;
        private String cloudId;

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }

        public String getQiniuPath() {
            return qiniuPath;
        }

        public void setQiniuPath(String qiniuPath) {
            this.qiniuPath = qiniuPath;
        }

        public String getQiniuUrl() {
            return qiniuUrl;
        }

        public void setQiniuUrl(String qiniuUrl) {
            this.qiniuUrl = qiniuUrl;
        }
    }
}
