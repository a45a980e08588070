/*
 * Queues an APK download with the system DownloadManager, watches its status through a content
 * observer, and installs the finished file when the download is not silent. download and
 * downloadSilently both go through enqueueDownload, which prepares the directory, builds the
 * request, enqueues it and registers an observer for the returned id. Each change the observer
 * sees queries that download's status and maps it to a DownloadListener callback, until success or
 * failure unregisters it. Every enqueue overwrites the static silent flag, and the flag is read
 * when a download finishes, so concurrent downloads in different modes share it.
 */
package com.privetix.aipaiupdate.update.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.privetix.aipaiupdate.update.UpdateManager;

import java.io.File;

public class ApkDownloader {

    /**
     * Observed with descendants included, so any change under the downloads provider wakes every
     * registered observer, and each one filters by its own id.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads");
    /**
     * Written by each successful enqueue and read by the non-silent success handler when the
     * download completes, not when it was queued.
     */
    public static boolean silent;

    /**
     * Returns the download id, or -1 when url is empty or enqueueing throws.
     */
    public static long download(final Context context, String url, String fileName) {
        return enqueueDownload(context, url, fileName, false, new DownloadListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onPending() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {
                // Installs from the public Downloads directory plus getApkSavePath(), not from
                // fileName, so both must name the same file for the install to find it.
                if (!silent) {
                    String savePath = Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + UpdateManager.getInstance().getApkSavePath();
                    File install = new File(savePath);
                    UpdateManager.getInstance().installApk(context, install);
                }
            }

        });
    }

    /**
     * Passes no listener, so status changes are observed but nothing acts on them; the request is
     * Wi-Fi only and shows no running notification.
     */
    public static long downloadSilently(Context context, String url, String fileName) {
        return enqueueDownload(context, url, fileName, true, null);
    }

    /**
     * 添加一个下载任务
     */
    public static long enqueueDownload(Context context, String url, String fileName,
                                       boolean silent, DownloadListener listener) {
        try {
            if (!TextUtils.isEmpty(url)) {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context
                        .DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                //文件保存路径
                ensureDirectory(UpdateManager.getInstance().getApkSavePath());
                //创建请求
                DownloadManager.Request request = buildRequest(uri, fileName, silent);
                //入队列
                long id = manager.enqueue(request);
                // Set only after enqueue returns, so an enqueue that throws leaves the previous
                // mode in place.
                ApkDownloader.silent = silent;
                if (!silent) {
                    showToast(context, fileName);
                }
                //处理结果
                observeDownload(context, id, listener);
                return id;
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
                return -1;
            }
        } catch (Exception e) {
            // Any exception, including one from enqueue, falls back to handing the url to an app
            // that can view it, then reports failure.
            openFile(context, url);
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        }
        return -1;
    }

    /**
     * 自定义一个DownloadRequest
     */
    private static DownloadManager.Request buildRequest(Uri uri, String fileName, boolean hidden) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);
        //显示下载界面
        request.setVisibleInDownloadsUi(true);
        // Hidden downloads are limited to Wi-Fi and show no progress notification; visible ones
        // keep the default network types.
        if (hidden) {
            request.setShowRunningNotification(false);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        // fileName is resolved against the public Downloads directory, and that is where the
        // finished file is written.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType("application/vnd.android.package-archive");
        return request;
    }

    private static void showToast(Context context, String fileName) {
        try {
            // The toast shows the name from getApkFileName cut at its first dot, so "App.v2.apk"
            // becomes "App"; the fileName argument is not used.
            String name = UpdateManager.getInstance().getApkFileName();
            if (name.contains(".")) {
                name = name.substring(0, name.indexOf("."));
            }
            Toast.makeText(context, "开始下载 " + name, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void observeDownload(final Context context, final long downloadId, final DownloadListener listener) {
        try {
            // The observer gets no Handler, so onChange is called directly rather than posted; its
            // flags live per observer, which means per download.
            context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, new ContentObserver(null) {
                // Start and pause are each reported once, pending repeats on every change, and
                // running changes after the first are reported as progress.
                boolean startedNotified = false;
                boolean pausedNotified = false;

                @Override
                public void onChange(boolean selfChange) {
                    // queryStatus gives -1 for a missing row or a failed query; that value matches
                    // no case and is ignored, and the observer stays registered.
                    switch (queryStatus(context, downloadId)) {
                        case DownloadManager
                            .STATUS_PENDING: {
                            if (listener != null) {
                                listener.onPending();
                            }
                            break;
                        }

                        case DownloadManager
                            .STATUS_PAUSED: {
                            if (!pausedNotified) {
                                pausedNotified = true;
                                if (listener != null) {
                                    listener.onPaused();
                                }
                            }
                            break;
                        }

                        case DownloadManager
                            .STATUS_RUNNING: {
                            if (!startedNotified) {
                                startedNotified = true;
                                if (listener != null) {
                                    listener.onStarted();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onProgress();
                                }
                            }
                            break;
                        }
                        case DownloadManager
                            .STATUS_SUCCESSFUL: {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // Success and failure are final, so the observer unregisters itself
                            // here to stop further status queries.
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        }

                        case DownloadManager
                            .STATUS_FAILED: {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过 ACTION_VIEW 打开下载链接
     */
    public static void openFile(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询下载任务的状态，查不到时返回 -1
     */
    public static int queryStatus(Context context, long downloadId) {
        Cursor c = null;
        try {
            DownloadManager downloadManager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            c = downloadManager.query(query);
            // The filter is a single id, so only the first row is read.
            if (c.moveToFirst() && c.getCount() > 0) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * 如果目录不存在，则创建目录
     */
    private static void ensureDirectory(String path) {
        // Makes sure the public Downloads directory exists before the subfolder is built from its
        // path.
        File ro = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!ro.exists() || !ro.isDirectory()) {
            ro.mkdirs();
        }
        try {
            // Keeps only the directory part of path: "/a/b.apk" becomes "a/b.apk" and then "a/",
            // giving Downloads/a/; a path with no "/" yields the Downloads directory itself.
            if (path.startsWith("/")) {
                path = path.substring(1, path.length());
            }
            String url = ro.getAbsolutePath() + File.separator + path.substring(0, path.lastIndexOf("/") + 1);
            File f = new File(url);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadListener {

        void onSuccess();

        void onFailed();

        void onPending();

        void onProgress();

        void onPaused();

        void onStarted();

    }

}
