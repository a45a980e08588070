/*
 * Callbacks for each state change of a download task; RemoteDownloadService implements them,
 * stamps a status code on the task and forwards it to the bound client.
 */
package com.welretra.network.download.video;

public interface DownloadListener {
    void onTaskFailed(DownloadTask downloadTask);
    void onTaskPaused(DownloadTask downloadTask);
    void onTaskCancelled(DownloadTask downloadTask);
    void onTaskProgress(DownloadTask downloadTask, long fileSize, long speed);
    void onTaskRetrying(DownloadTask downloadTask);
    void onTaskStarted(DownloadTask downloadTask);
    void onTaskWaiting(DownloadTask downloadTask);
    void onTaskCompleted(DownloadTask downloadTask);
}
