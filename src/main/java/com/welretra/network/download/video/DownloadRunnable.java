/*
 * Downloads one HTTP resource on a worker thread and appends its bytes to a file under saveDir,
 * reporting start, progress, pause, waiting, cancellation, completion or failure to the listener.
 * Other threads steer it through the volatile flags: pause, resume, cancel, stop and stopAndDelete
 * set them, and wake a paused worker with notify on this object's monitor. When the task already
 * records a positive file size, openConnection2 asks for a Range starting at the local file's
 * length. Each IOException reopens the connection and file from scratch until the retry budget is
 * used up.
 */
package com.welretra.network.download.video;

import android.text.TextUtils;

import com.welretra.network.download.video.util.FileNameUtils;
import com.welretra.network.download.video.util.Logger2;
import com.welretra.tools.crypto.hash.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 负责下载的
 */
public class DownloadRunnable implements Runnable {

    /**
     * Set by pause and cleared by resume, cancel, stop or stopAndDelete. The worker checks it
     * after each buffer write and, while it holds, waits on this object.
     */
    private volatile boolean paused;
    /**
     * Ends the read loop before the next read. run then reports onTaskWaiting or onTaskCancelled,
     * never onTaskCompleted.
     */
    private volatile boolean stopRequested;
    private volatile boolean deleteOnStop;
    /**
     * Makes run return at its next check with no listener callback at all.
     */
    private volatile boolean cancelled;
    private DownloadTask task;
    private String saveDir; //文件下载保存路径
    /**
     * Filled in by createOutputStream and copied into the task's referer, which openConnection2
     * reads back as the file whose length sets the Range start.
     */
    private String filePath; //文件路径
    private int retryCount;
    /**
     * The default is overwritten by the constructor.
     */
    private int maxRetries = 3;
    private DownloadListener listener;

    DownloadRunnable(int maxRetries, DownloadListener listener, String Dir, DownloadTask task) {
        Logger2.logLocation();
        this.task = task;
        this.saveDir = Dir;
        this.listener = listener;
        this.maxRetries = maxRetries;
        retryCount = 0;
    }

    /**
     * Only raises the flag. The worker notices it after finishing its current buffer write, then
     * calls onTaskPaused and blocks.
     */
    void pause() {
        Logger2.logLocation();
        if (paused) {
            return;
        }
        paused = true;
    }

    /**
     * The flag is cleared and notify sent under the monitor, so a worker blocked in wait() wakes
     * up. The status is set before the wake-up.
     */
    void resume() {
        Logger2.logLocation();
        if (!paused) {
            return;
        }
        paused = false;
        synchronized (this) {
            task.setStatus(2);
            paused = false;
            notify();
        }
    }

    /**
     * For run this has the same outcome as stop: the flag pair makes it report onTaskWaiting.
     * Unlike stop, it notifies only when the worker is currently paused.
     */
    void cancel() {
        Logger2.logLocation();
        deleteOnStop = false;
        stopRequested = true;

        if (paused) {
            synchronized (this) {
                paused = false;
                notify();
            }
        }
    }

    /**
     * Notifies every time, which has no effect when no thread is waiting.
     */
    void stop() {
        Logger2.logLocation();
        deleteOnStop = false;
        stopRequested = true;
        paused = false;
        synchronized (this) {
            paused = false;
            notify();
        }
    }

    /**
     * deleteOnStop makes run() report onTaskCancelled instead of onTaskWaiting. If set before run()
     * starts, it reports onTaskCancelled without connecting.
     */
    void stopAndDelete() {
        Logger2.logLocation();
        deleteOnStop = true;
        stopRequested = true;

        if (paused) {
            synchronized (this) {
                paused = false;
                notify();
            }
        }
    }

    /**
     * Wakes nothing, so a paused worker sees this flag only after a later notify.
     */
    void markCancelled() {
        cancelled = true;
    }

    @Override
    public void run() {
        Logger2.logLocation();
        if (cancelled) {
            return;
        }

        // A stopAndDelete issued before run starts ends here without opening a connection.
        if (deleteOnStop) {
            listener.onTaskCancelled(task);
            return;
        }

        FileOutputStream fos;
        // Each IOException costs one retry. onTaskFailed fires only once retryCount exceeds
        // maxRetries, so with 3 there are five attempts in all.
        while (true) {
            if (cancelled) {
                return;
            }
            fos = null;
            try {
                // The connection is opened before the file. On a resumed run, openConnection2
                // relies on the referer left by an earlier createOutputStream.
                HttpURLConnection connection = openConnection2();
                // Opens in append mode, so new bytes follow whatever an earlier attempt or session
                // already wrote.
                fos = createOutputStream();
                task.setReferer(filePath);
                task.setStatus(2);
                if (TextUtils.isEmpty(task.getFileName())) {
                    task.setFileName(connection.getContentType());
                }
                // getContentLength returns -1 when the length is unknown.
                if (task.getDownloadedSize() <= 0) {
                    task.setDownloadedSize(connection.getContentLength());
                }
                listener.onTaskStarted(task);

                InputStream input = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int readCount;
                // Counting starts from the byte count saved on earlier runs, so total covers the
                // whole file. For example, a stored 1,000,000 plus one 8,192-byte read gives a
                // total of 1,008,192.
                long lastBytes = task.getFileSize();    //记录上次报告的已下载字节数
                long total = lastBytes;                 //记录当前总共已下载字节数
                long lastTime = System.currentTimeMillis();
                long currentTime;
                long bytesDelta;
                long timeDelta;
                long speed;
                // The flags are tested before every read, so a stop takes effect after at most one
                // more buffer of up to 8,192 bytes.
                while (!cancelled && !stopRequested && (readCount = input.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    fos.write(buffer, 0, readCount);

                    total += readCount;
                    bytesDelta = total - lastBytes;
                    currentTime = System.currentTimeMillis();
                    timeDelta = currentTime - lastTime;
                    // Progress is reported at most once per 600 ms. For example, 300,000 bytes
                    // over 750 ms gives 1000*300000/750 = 400,000 B/s, which is logged as
                    // 390.6KB/s.
                    if (timeDelta > 600) {
                        speed = 1000L * bytesDelta / timeDelta;
                        Logger2.logMessage("速度：" + formatSize(speed) + "/s");
                        // Saving total here is what lets openConnection2 treat the next run as a
                        // resume.
                        task.setFileSize(total);
                        listener.onTaskProgress(task, total, speed);
                        lastTime = System.currentTimeMillis();
                        lastBytes = total;
                    }

                    // The loop repeats while paused stays true, so an interrupt or spurious
                    // wake-up goes back to waiting. Re-testing paused inside the lock avoids
                    // blocking when resume ran between the loop test and the synchronized block.
                    while (!cancelled && paused) {
                        if (cancelled) {
                            return;
                        }

                        listener.onTaskPaused(task);

                        synchronized (this) {
                            try {
                                if (paused) {
                                    wait();
                                }
                            } catch (InterruptedException e) {
                                // 被中断后重新检查暂停状态
                            }
                        }

                        listener.onTaskStarted(task);
                    }
                }

                // A stop ends in cancelled or waiting depending on deleteOnStop. Reaching end of
                // stream counts as completion. Both paths send a final progress with speed 0.
                if (stopRequested) {
                    if (deleteOnStop) {
                        listener.onTaskCancelled(task);
                    } else {
                        listener.onTaskProgress(task, total, 0L);
                        listener.onTaskWaiting(task);
                    }
                } else {
                    listener.onTaskProgress(task, total, 0L);
                    listener.onTaskCompleted(task);
                }
                return;
            } catch (IOException e) {
                if (retryCount > maxRetries) {
                    listener.onTaskFailed(task);
                    return;
                }
                retryCount++;
            } finally {
                // Runs on every exit, including the returns, so appended bytes are flushed before
                // the next attempt reopens the file.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (cancelled) {
                return;
            }
        } //end while(true)
    }

    private FileOutputStream createOutputStream() throws IOException {
        // The same URL always maps to the same file name, which is what lets append mode resume.
        // For example, a path ending in /clip.mp4?x=1 gives hash(path) + ".mp4".
        Logger2.logLocation();
        // 本地文件名：下载地址的哈希值.文件后缀
        String FileName = HashUtils.hash(
                task.getFilePath()) + "." + FileNameUtils.getFileExtension(FileNameUtils.getFileName(task.getFilePath()));

        File targetFile = new File(saveDir, FileName);
        // A failure here throws IOException, which run counts as one retry.
        if (!targetFile.getParentFile().isDirectory() && !targetFile.getParentFile().mkdirs()) {
            throw new IOException("cannot create download folder");
        }

        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }

        filePath = targetFile.getAbsolutePath();


        return new FileOutputStream(targetFile, true);
    }

    private HttpURLConnection openConnection2() throws IOException {
        String url = buildRequestUrl(task);
        Logger2.logMessage(url);
        URL fileUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
        // Both the connect and read timeouts are 30 seconds.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(true);
        // disable compression
        connection.setRequestProperty("Accept-Encoding", "identity");

        // The Range start is the actual length of the local file, not the stored size.
        if (task.getFileSize() > 0) {
            // 断点
            final File tmpFile = new File(task.getReferer());

            try {
                connection.setRequestProperty("Range", "bytes=" + tmpFile.length() + "-");
                connection.connect();

                long totalSize = parseTotalSize(connection.getHeaderFields());
                Logger2.logMessage("file.length() = " + tmpFile.length() + " ， totalSize = " + totalSize);
                // A local file longer than the server's total is deleted and the size reset to 0.
                // The recursive call then skips this branch, so it requests the whole file, with
                // isRetry=1 added by buildRequestUrl.
                if (totalSize > 0 && tmpFile.length() > totalSize) {
                    deleteErrorFile(tmpFile, task);
                    connection.disconnect();
                    return openConnection2();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return connection;
    }

    /**
     * 获取文件总大小
     */
    private long parseTotalSize(Map<String, List<String>> map) {
        // Takes the text after the first '/'. Returns 0 when the header is absent, which turns off
        // the oversize check in openConnection2.
        if (map != null) {
            List<String> lists = map.get("Content-Range");
            //bytes 1510591-11284479/11284480 ,region是这次访问请求的范围，起始位置1510591，结束位置-11284479，总长度11284480（文件总大小）
            if (lists != null && lists.size() > 0) {
                String contentRange = lists.get(0);
                Logger2.logMessage(contentRange);
                if (!TextUtils.isEmpty(contentRange)) {
                    String totalSize = contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length());
                    return Long.parseLong(totalSize);
                }
            }
        }

        return 0;
    }

    /**
     * 重试时在URL后追加 isRetry=1 参数
     */
    private String buildRequestUrl(DownloadTask mTask) {
        // A retry time of 0 leaves the URL untouched.
        if (mTask.getRetryTime() == 0) {
            return mTask.getFilePath();
        }
        String url = mTask.getFilePath();
        if (!url.contains("isRetry=1")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                url += "isRetry=1";
            } else if (!url.contains("?")) {
                url += "?isRetry=1";
            } else {
                url += "&isRetry=1";
            }
        }
        return url;
    }

    private void deleteErrorFile(File mTmpFile, DownloadTask mTmpTask) {
        try {
            Logger2.logMessage("delete error file");
            mTmpFile.delete();
            // Resetting the size to 0 and the retry time to 1 is what makes the next
            // openConnection2 send no Range and add isRetry=1.
            mTmpTask.setFileSize(0L);
            mTmpTask.setRetryTime(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatSize(long kb) {
        if (kb <= 0L)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The digit group is the whole part of log base 1024. For example, 1,536 gives group 1, so
        // 1536/1024 prints as 1.5KB.
        int digitGroups = (int) (Math.log10(kb) / Math.log10(1024L));
        return new DecimalFormat("#,##0.#")
                .format(kb / Math.pow(1024L, digitGroups))
                + units[digitGroups];
    }
}
