/*
 * Read-only holder for an upload token and callback URL; with no setters, both fields stay null
 * unless written from outside its methods.
 */
package com.privetix.tools.upload.entity;

/**
 * api/upload/cloud/init-token 的 data：上传用的 token 与回调地址
 */
public class UploadTokenEntity {

    private String token;
    private String callbackUrl;

    public String getToken() {
        return token;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
