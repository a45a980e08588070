/*
 * Source-retained int constants for an upload task's state; COMPLETE is 3 and PAUSE is 4, so
 * values don't follow declaration order.
 */
package com.privetix.skeleton.module.tools.upload.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploadStatus {
    /**
     * 等待
     */
    int WAITING=1;
    /**
     * 上传中
     */
    int UPLOADING=2;
    /**
     * 暂停
     */
    int PAUSE =4;
    /**
     * 完成
     */
    int COMPLETE =3;
    /**
     * 错误
     */
    int ERROR=5;
}
