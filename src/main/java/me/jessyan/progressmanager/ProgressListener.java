package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Two callbacks; only onError carries an id alongside its payload.
 */
public interface ProgressListener {
    /**
     * @param progressInfo 进度信息实体类
     */
    void onProgress(ProgressInfo progressInfo);

    /**
     * @param e  请求出错时的异常
     */
    void onError(long id, Exception e);
}
