/*
 * Declares the upload service: it requests upload tokens for a bid and media type, uploads one or
 * many local files as RxJava Flowables, and tracks each upload as a keyed task that can be paused,
 * resumed or cancelled. Task keys can be turned into link, path and cloud id strings for one file
 * or a list. Progress and state changes reach callers through registered UploadListener objects,
 * which the caller must remove again after adding them.
 */
package com.privetix.skeleton.module.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;
import com.privetix.skeleton.module.tools.upload.entity.UploadType;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface UploadManager2 {
    /**
     * 获取待上传列表
     */
    List<UploadTask> getUploadTasks();

    /**
     * 获取任务
     */
    UploadTask getTask(String key);

    /**
     * 请求七牛Token
     */
    Flowable<Map<String, QnUploadEntity>> requestQnTokens(String bid, @UploadType int type);

    /**
     * 获取七牛的提供的图片链接
     */
    String resolveUploadPath(String key);

    /**
     * 获取填充到动态中提供的图片路径字符串
     */
    String resolveUploadPaths(List<String> keys);

    /**
     * 获取填充到动态中提供的图片云标识字符串
     */
    String resolveCloudId(String key);

    /**
     * 获取填充到动态中提供的图片云标识字符串列表
     */
    String resolveCloudIds(List<String> keys);

    /**
     * 添加状态监听(外部添加后必须主动移除)
     */
    void addUploadListener(UploadListener listener);

    /**
     * 移除状态监听
     */
    void removeUploadListener(UploadListener listener);

    /**
     * 上传单个文件
     */
    Flowable<String> uploadFile(String path, @UploadType int type);

    /**
     * 上传多个文件
     */
    Flowable<List<String>> uploadFiles(List<String> paths, @UploadType int type);

    /**
     * 暂停上传任务
     */
    void pauseTask(String key);

    /**
     * 恢复上传任务
     */
    void resumeTask(String key);

    /**
     * 取消上传任务
     */
    void cancelTask(String key);

}
