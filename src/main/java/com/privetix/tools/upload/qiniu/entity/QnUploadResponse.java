/*
 * Both fields are set once by the constructor, and the class offers no accessors or setters for
 * them.
 */
package com.privetix.tools.upload.qiniu.entity;

/**
 * 单个文件的七牛上传结果：code 为 0 表示成功，否则为七牛的状态码与错误描述
 */
public class QnUploadResponse {

    private int code;
    private String error;

    public QnUploadResponse(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
