package com.privetix.skeleton.module.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadStatus;

import java.util.List;

/**
 * 任务状态监听器<br>
 */

public interface UploadListener {

    /**
     * 任务开始
     */
    void onStart(String key);

    /**
     * 任务每次更新后监听
     */
    void onProgress(String key, double percent);

    /**
     * 任务状态变动，@{@link UploadStatus}
     */
    void onStatusChanged(String key, @UploadStatus int status);
    /**
     * 任务出错，附带错误描述
     */
    void onError(String key, @UploadStatus int status,String extra);

    /**
     * 任务完整结束
     */
    void onComplete(String key,List<String> localPaths,QnUploadEntity entity);
    /**
     * 任务暂停
     */
    void onPause(String key);

    /**
     * 任务恢复
     */
    void onResume(String key);


    /**
     * 任务取消
     */
    void onCancel(String key);

}
