/*
 * Runs downloads in a bound service that is driven by Messenger messages. A client sends what=1
 * with its replyTo messenger and what=0 to size the thread pool. It then sends what=17 to 22 to
 * add, pause, resume, cancel or remove tasks, and what=2 to release everything. Each task maps to
 * a DownloadRunnable submitted to the pool, which reports back through the DownloadListener
 * callbacks here. Each callback stamps a status code on the task and sends the task, parceled
 * under "downloadTask", to the client. what=0 must arrive before any what=17, because addTask
 * submits to the executor that what=0 creates.
 */
package com.welretra.network.download.video;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.welretra.network.download.video.util.Logger2;
import com.welretra.network.download.video.util.TaskCopier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteDownloadService extends Service implements DownloadListener{

    private Messenger clientMessenger;
    private Messenger serviceMessenger;
    /**
     * Keys are found through DownloadTask.equals and hashCode, so a key's url, filePath and
     * referer must not change while it sits in the map.
     */
    private HashMap<DownloadTask, DownloadRunnable> tasks = new HashMap<>();
    private ExecutorService executor;
    /**
     * Incremented by addTask. Decremented in onTaskFailed, onTaskCancelled and onTaskCompleted.
     */
    private int runningCount;
    /**
     * Replaced by arg1 of a what=0 message.
     */
    private int maxConcurrent = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * client commands are handled there one at a time.
     */
    private Handler incomingHandler = new IncomingHandler();

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logLocation();
        // Each bind creates a fresh Messenger. It also serves as replyTo on outgoing messages, and
        // sendMessage drops messages while it is null.
        serviceMessenger = new Messenger(incomingHandler);
        return serviceMessenger.getBinder();
    }

    @Override
    public void onTaskFailed(DownloadTask downloadTask) {
        Logger2.logLocation();
        // Tasks no longer in the map, for example after removeTask or releaseAll, are ignored.
        // Outgoing codes are: failed 64/what 3, paused 32/4, cancelled 16/5, progress 2/6,
        // retrying 8/7, started 2/8, waiting 4/9, completed 128/16.
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(64);
            // Failed, cancelled and completed lower the count; paused does not.
            runningCount --;
            // The message is taken from the handler's pool only as a container; it is sent to the
            // client, not handled here.
            Message message = incomingHandler.obtainMessage();
            message.what = 3;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskPaused(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(32);
            Message message = incomingHandler.obtainMessage();
            message.what = 4;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskCancelled(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(16);
            runningCount --;
            Message message = incomingHandler.obtainMessage();
            message.what = 5;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskProgress(DownloadTask downloadTask, long fileSize, long speed) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(2);
            Message message = incomingHandler.obtainMessage();
            message.what = 6;
            Bundle data = toBundle(downloadTask);
            // Progress messages carry the total size and speed next to the parceled task.
            data.putLong("totalSize", fileSize);
            data.putLong("trafficSpeed", speed);
            message.setData(data);
            sendMessage(message);
        }
    }

    @Override
    public void onTaskRetrying(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(8);
            Message message = incomingHandler.obtainMessage();
            message.what = 7;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskStarted(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(2);
            Message message = incomingHandler.obtainMessage();
            message.what = 8;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskWaiting(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            downloadTask.setStatus(4);
            Message message = incomingHandler.obtainMessage();
            message.what = 9;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public void onTaskCompleted(DownloadTask downloadTask) {
        Logger2.logLocation();
        if(tasks.containsKey(downloadTask)) {
            // 128 marks a finished task: no longer running (2) or waiting (4).
            downloadTask.setStatus(128);
            runningCount --;
            Message message = incomingHandler.obtainMessage();
            message.what = 16;
            message.setData(toBundle(downloadTask));
            sendMessage(message);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.logLocation();
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logLocation();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.logLocation();
        // Stops all runnables and drops state when the system destroys the service.
        releaseAll();
    }

    private void releaseAll() {
        Logger2.logLocation();
        // Each runnable gets cancel() followed by markCancelled().
        for(DownloadTask task: tasks.keySet()) {
            if(tasks.get(task) != null) {
                tasks.get(task).cancel();
                tasks.get(task).markCancelled();
            }
        }
        // Once the messengers are null, sendMessage drops anything that callbacks still report.
        clientMessenger = null;
        serviceMessenger = null;
        if(executor != null) {
            // shutdownNow interrupts running pool threads. No new pool exists until another what=0
            // arrives.
            executor.shutdownNow();
        }
        // After clearing, containsKey fails in every callback, so late reports are ignored.
        tasks.clear();
    }

    private void removeTask(DownloadTask downloadTask) {
        Logger2.logLocation();
        // Only drops the map entry. The runnable is not stopped here and runningCount is
        // unchanged.
        tasks.remove(downloadTask);
    }

    private void cancelTask(DownloadTask downloadTask) {
        Logger2.logLocation();
        DownloadRunnable runnable = tasks.get(downloadTask);
        // A task that is not in the map, or a null task from toTask, is ignored; HashMap.get(null)
        // just returns null.
        if(runnable != null) {
            runnable.stopAndDelete();
        }
    }

    /**
     * 统计等待中和下载中的任务数，达到上限时处理最后一个等待中的任务
     * */
    private void resumeWaitingTask(DownloadTask downloadTask) {
        Logger2.logLocation();
        // Scans the map in HashMap iteration order, counting tasks with status 4 (waiting) or 2
        // (running). Example with maxConcurrent 3 and statuses 2, 4, 2: sum reaches 3 at the third
        // task, lastPause is the second, and it is stopped. With fewer than 3 such tasks nothing
        // happens.
        int sum = 0;
        DownloadTask lastPause = null;
        int maxCount = maxConcurrent;
        Iterator<DownloadTask> iterator = tasks.keySet().iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            int status = task.getStatus();
            if(status == 4
                    || status == 2) {
                if(status == 4) {
                    lastPause = task;
                }
                sum ++;
                if(sum >= maxCount) {
                    if(lastPause != null) {
                        tasks.get(lastPause).stop();
                    }
                    break;
                }
            }
        }
    }

    private void resumeTask(DownloadTask downloadTask) {
        Logger2.logLocation();
        DownloadRunnable runnable = tasks.get(downloadTask);
        if(runnable != null) {
            runnable.resume();
        }
    }

    private void pauseTask(DownloadTask downloadTask) {
        DownloadRunnable runnable = tasks.get(downloadTask);
        if(runnable != null) {
            // Example: with maxConcurrent 3, a runningCount of 4 cancels the runnable, while a
            // count of 3 pauses it.
            boolean serialMode = runningCount > maxConcurrent;
            if (serialMode) {
                runnable.cancel();
            } else {
                runnable.pause();
            }
        }
    }

    private Bundle toBundle(DownloadTask downloadTask) {
        Bundle bundle = new Bundle();
        // The key "downloadTask" is the one toTask reads back.
        bundle.putParcelable("downloadTask", downloadTask);
        return bundle;
    }

    /**
     * message中获取的task本地没有的话那就是新添加的
     * 如果有那就是会话过程中已经添加了的
     * */
    private DownloadTask toTask(Message message) {
        Bundle data = message.getData();
        if(data != null) {
            // The class loader must be set before unparceling, so the Bundle can find
            // DownloadTask's CREATOR.
            data.setClassLoader(getClass().getClassLoader());
            DownloadTask task = (DownloadTask) data.getParcelable("downloadTask");
            if(task != null) {
                Iterator<DownloadTask> iterator = tasks.keySet().iterator();
                while (iterator.hasNext()) {
                    DownloadTask task1 = iterator.next();
                    // Matching is by title, so every key in the map must have a non-null title. On
                    // a match, both tasks go to TaskCopier.copy and the existing key object is
                    // returned, so later map lookups use that same instance.
                    if(task1.getTitle().equals(task.getTitle())) {
                        TaskCopier.copy(task, task1);
                        return task1;
                    }
                }
                return task;
            }
        }
        // Returns null when the message has no data or no "downloadTask" entry.
        return null;
    }
    /**
     * Synchronized so that concurrent callers send one at a time. Messages are dropped silently
     * before what=1 sets the client, or after releaseAll. A RemoteException is printed and that
     * message is lost.
     */
    private synchronized void sendMessage(Message message) {
        if(message != null && clientMessenger != null && serviceMessenger != null) {
            try {
                message.replyTo = serviceMessenger;
                Logger2.logMessage(message.toString());
                clientMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void addTask(int retryTime, String downloadPath, DownloadTask task) {
        Logger2.logLocation();
        DownloadRunnable runnable = new DownloadRunnable(retryTime, this, downloadPath, task);
        // The executor must already exist from a what=0 message. The entry is put before
        // submitting, so the runnable's first callback finds the task in the map. Re-adding an
        // equal task replaces its runnable but still raises the count.
        runningCount ++;
        tasks.put(task, runnable);
        executor.submit(runnable);
    }
    /***
     * IncomingHandler
     * 主要处理与客户端的交互指令
     * */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Logger2.logMessage(message.toString());
            switch (message.what) {
                case 17:
                {
                    Bundle data = message.getData();
                    Logger2.logMessage("//添加下载任务");
                    if(data != null) {
                        // Lets the Bundle resolve its contents with this app's classes before
                        // getInt and getString read it.
                        data.setClassLoader(getClass().getClassLoader());
                        Logger2.logMessage(data.toString());
                        // A missing retryTime reads as 0 and a missing downloadPath as null.
                        int retryTime = data.getInt("retryTime");
                        String downloadPath = data.getString("downloadPath");
                        addTask(retryTime, downloadPath, toTask(message));
                    }
                }
                break;
                case 18:
                {
                    Logger2.logMessage("//暂停下载任务");
                    pauseTask(toTask(message));
                }
                break;
                case 19:
                {
                    Logger2.logMessage("//恢复下载任务");
                    resumeTask(toTask(message));
                }
                break;
                case 20:
                {
                    Logger2.logMessage("//从暂停状态来恢复");
                    resumeWaitingTask(toTask(message));
                }
                break;
                case 21:
                {
                    Logger2.logMessage("//取消下载任务");
                    cancelTask(toTask(message));
                }
                break;
                case 22:
                {
                    Logger2.logMessage("//移除下载任务");
                    removeTask(toTask(message));
                }
                break;
                case 0:
                {
                    Logger2.logMessage("设置pool的最大线程数");
                    // arg1 must be positive, or newFixedThreadPool throws
                    // IllegalArgumentException. Each what=0 creates a new pool.
                    maxConcurrent = message.arg1;
                    executor = Executors.newFixedThreadPool(message.arg1);
                }
                break;
                case 1:
                {
                    // what=1 requires replyTo to be set; calling toString on a null replyTo would
                    // throw.
                    Logger2.logMessage("设置remoteMessenger" + message.replyTo.toString());
                    clientMessenger = message.replyTo;
                }
                break;
                case 2:
                {
                    Logger2.logMessage("关闭线程池，清除数据");
                    releaseAll();
                }
                break;
            }
            // The base Handler.handleMessage does nothing for these messages.
            super.handleMessage(message);
        }
    }
}
