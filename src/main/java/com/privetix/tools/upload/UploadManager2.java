/*
 * Runs groups of files through a fixed upload sequence: it fetches a header token, then gets
 * upload info (cached per task id), builds a Qiniu task group, uploads the files, confirms with
 * the cloud API and reports completion. The submitTask path stores each task, limits running tasks
 * to three and queues the rest in a FIFO list that moves forward whenever a task is released. The
 * uploadFiles and prepareUploads paths build unstored tasks that run only when the caller
 * subscribes. runningTasks links each task id to its group and subscription so that pause, cancel
 * and errors can stop it. Every status change is saved in taskStore and broadcast through
 * listenerDispatcher.
 */
package com.privetix.tools.upload;

import android.text.TextUtils;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.database.IUploadEntityDBManager;
import com.privetix.skeleton.module.database.IUploadTaskDBManager;
import com.privetix.skeleton.module.tools.upload.UploadListener;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;
import com.privetix.skeleton.utils.MapUtils;
import com.privetix.tools.component.ToolsComponent;
import com.privetix.tools.upload.api.UploadApi;
import com.privetix.tools.upload.entity.UploadTokenEntity;
import com.privetix.tools.upload.qiniu.QnUploadService;
import com.privetix.tools.upload.qiniu.entity.QnUploadResponse;
import com.privetix.tools.upload.qiniu.entity.QnUploadTask;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import com.welretra.network.download.video.util.FileNameUtils;
import com.welretra.tools.crypto.hash.HashUtils;
import com.welretra.tools.log.Logger2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class UploadManager2 implements com.privetix.skeleton.module.tools.upload.UploadManager2 {

    static final String TAG = "";
    private UploadApi uploadApi;
    private QnUploadService qiniuUploader;
    private IUploadTaskDBManager taskStore;
    IUploadEntityDBManager entityStore;
    /**
     * This same list object is handed to listenerDispatcher, so adding or removing here changes
     * who the dispatcher notifies.
     */
    private LinkedList<UploadListener> listeners = new LinkedList<>();
    private UploadListenerGroup listenerDispatcher;
    /**
     * Each value holds at most one entry, which pairs the task's Qiniu group with its
     * subscription; either half may be null until it is known. The map's size is what scheduleTask
     * compares against the limit of three.
     */
    private ConcurrentMap<String, Map<QnUploadTaskGroup, Disposable>> runningTasks
            = new ConcurrentHashMap<>();
    /**
     * Ids of tasks waiting for a free slot, oldest first; startNextWaiting always takes index 0.
     */
    private List<String> waitingTaskIds = new ArrayList<>();


    public UploadManager2(UploadApi api, QnUploadService uploader) {
        this.uploadApi = api;
        this.qiniuUploader = uploader;
        taskStore = ToolsComponent.getComponent().dataBaseModule().uploadTaskDBManager();
        entityStore = ToolsComponent.getComponent().dataBaseModule().uploadEntityDBManager();

        listenerDispatcher = new UploadListenerGroup(listeners);

    }

    @Override
    public void addUploadListener(UploadListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener receives an event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUploadListener(UploadListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void resumeTask(String taskId) {
        // A task that already has a running entry is skipped, so a double resume cannot start a
        // second chain. onResume is still sent when the id is not running, even if the store has
        // no such task.
        if (!TextUtils.isEmpty(taskId) && !runningTasks.containsKey(taskId)) {
            UploadTask task = taskStore.getTask(taskId);
            if (task != null) {
                // The task may only be queued here if three tasks are already running.
                scheduleTask(task);
            }
            listenerDispatcher.onResume(taskId);
        }
    }

    @Override
    public void pauseTask(String taskId) {
        // Releasing first disposes the chain and frees the slot, which can start the next waiting
        // task before this one is marked 4.
        releaseTask(taskId);
        updateStatus(taskId, 4);
        if (!TextUtils.isEmpty(taskId) && taskStore.containsTask(taskId)) {
            listenerDispatcher.onPause(taskId);
        }
    }

    @Override
    public void cancelTask(String taskId) {
        // The record is deleted and onCancel is sent only when the store knows the id; the running
        // entry is released either way.
        releaseTask(taskId);
        if (!TextUtils.isEmpty(taskId) && taskStore.containsTask(taskId)) {
            taskStore.deleteTask(taskId);
            listenerDispatcher.onCancel(taskId);
        }
    }

    @Override
    public UploadTask getTask(String taskId) {
        return taskStore.getTask(taskId);
    }

    @Override
    public List<UploadTask> getUploadTasks() {
        return taskStore.getAllTasks();
    }

    @Override
    public Flowable<String> uploadFile(String filePath, int type) {
        return uploadFiles(Collections.<String>singletonList(filePath), type)
                .map((List<String> strings) -> strings.get(0));
    }

    @Override
    public Flowable<List<String>> uploadFiles(List<String> filePaths, int type) {
        UploadTask task = UploadTaskFactory.createTask(filePaths, type);
        // The task is never inserted into taskStore, and its chain runs only when the caller
        // subscribes. doFinally fires on completion, error or cancellation and frees the
        // runningTasks entry, which also lets a waiting task start. The URL list follows metadata
        // order.
        return Flowable.just(task)
                .flatMap(
                        (UploadTask uploadTask) -> buildUploadChain(uploadTask))
                .map(
                        (Map<QnUploadEntity, QnUploadTaskGroup> map) -> extractUrls(MapUtils.getValue(map).getTasks()))
                .doFinally(
                        () -> {
                            // The task id is captured from the outer task because it is created
                            // once, before Flowable.just.
                            releaseTask(task.getTaskId());
                        });

    }

    @Override
    public Flowable<Map<String, QnUploadEntity>> requestQnTokens(String filePath, int type) {
        // This runs the whole upload, cloud confirmation included, for one file and returns a
        // one-entry map from its URL to the upload entity.
        return prepareUploads(Collections.singletonList(filePath), type)
                .map((Map<List<String>, QnUploadEntity> map) ->
                        MapUtils.create(MapUtils.getKey(map).get(0), MapUtils.getValue(map)));
    }

    public Flowable<Map<List<String>, QnUploadEntity>> prepareUploads(List<String> filePaths, int type) {
        // Like uploadFiles, the task is not stored, but nothing releases it on dispose. Its
        // runningTasks entry is removed only by finishQiniuTask on success or by handleError on
        // failure.
        return Flowable.just(UploadTaskFactory.createTask(filePaths, type))
                .flatMap(
                        (UploadTask uploadTask) -> buildUploadChain(uploadTask))
                .map((Map<QnUploadEntity, QnUploadTaskGroup> entityMap) ->
                        MapUtils.create(
                                extractUrls(MapUtils.getValue(entityMap).getTasks()), MapUtils.getKey(entityMap)));
    }

    @Override
    public String resolveUploadPath(String path) {
        return resolveUploadPaths(Collections.singletonList(path));
    }

    @Override
    public String resolveUploadPaths(List<String> paths) {
        // Returns the new task's id at once; progress and results arrive only through the
        // registered listeners.
        return submitTask(paths, 1);
    }

    @Override
    public String resolveCloudId(String cloudId) {
        return resolveCloudIds(Collections.singletonList(cloudId));
    }

    @Override
    public String resolveCloudIds(List<String> cloudIds) {
        // Same as resolveUploadPaths but with type 2, which selects the type-2 endpoints in
        // requestUploadInfo and uploadToCloud.
        return submitTask(cloudIds, 2);
    }

    public String submitTask(List<String> paths, int type) {
        // newUploadTask saves the task and sends onStart before scheduling, so listeners see the
        // start before any status change.
        UploadTask task = newUploadTask(paths, type);
        scheduleTask(task);
        return task.getTaskId();
    }

    /**
     * 调度任务，当任务数达到最大任务数，就将当前任务加入等待列表，否则立即开始上传
     */
    void scheduleTask(UploadTask task) {
        // Every key in runningTasks counts toward the limit, including tasks started by
        // uploadFiles once their group has been recorded.
        if (runningTasks.size() >= 3) {
            // 达到最大限制，将任务加入等待列表
            updateStatus(task.getTaskId(), 1);
            waitingTaskIds.add(task.getTaskId());
        } else {
            // 开始上传，状态变为正在传
            updateStatus(task.getTaskId(), 2);
            // The empty map reserves the slot before the asynchronous chain starts, so an
            // immediate second scheduleTask call already sees this task as running.
            runningTasks.put(task.getTaskId(), new HashMap<QnUploadTaskGroup, Disposable>());
            // subscribeOn moves the work to the io scheduler, so subscribe returns at once with
            // the Disposable that releaseRunning later disposes.
            Disposable uploadTask = buildUploadChain(task).subscribe();
            // A null group keeps any group the chain may already have recorded; only the
            // Disposable half is filled here.
            putTaskGroup(task.getTaskId(), null, uploadTask);

        }
    }

    /**
     * Each flatMap uses a combiner that returns the entity-to-group map, so the Qiniu responses
     * and the cloud result string are dropped and later steps still see the same map. Any error,
     * including an UploadException thrown inside requestUploadInfo or uploadToCloud, skips the
     * remaining steps and reaches doOnError.
     */
    Flowable<Map<QnUploadEntity, QnUploadTaskGroup>> buildUploadChain(final UploadTask task) {
        return uploadApi.fetchUploadToken() // 获取上传用的HeadToken
                .doOnNext((UploadTokenEntity entity) -> {
                    Logger2.debug(TAG, "获取上传HeadToken成功：" + entity);
                })
                .flatMap((UploadTokenEntity entity) -> requestUploadInfo(task, entity))
                .doOnNext((QnUploadEntity uploadEntity) -> {
                    Logger2.debug(TAG, "获取上传信息成功");
                })
                .flatMap((QnUploadEntity entity) -> buildTaskGroup(entity, task),
                        (QnUploadEntity entity, QnUploadTaskGroup group) -> MapUtils.create(entity, group))
                .doOnNext((Map<QnUploadEntity, QnUploadTaskGroup> map) -> {
                    // Recording the group lets pause, cancel and errors cancel the Qiniu uploads
                    // mid-transfer, not just dispose the stream.
                    putTaskGroup(task.getTaskId(), MapUtils.getValue(map), null);
                })
                .doOnNext(UploadManager2::logStep)
                .flatMap((Map<QnUploadEntity, QnUploadTaskGroup> map) -> uploadToQiniu(map),
                        (Map<QnUploadEntity, QnUploadTaskGroup> map,
                         Map<QnUploadEntity, List<QnUploadResponse>> responses) -> map)
                .doOnNext((Map<QnUploadEntity, QnUploadTaskGroup> map) -> {
                    Logger2.debug(TAG, "");
                })
                .flatMap((Map<QnUploadEntity, QnUploadTaskGroup> map) -> uploadToCloud(task, MapUtils.getKey(map)),
                        (Map<QnUploadEntity, QnUploadTaskGroup> map, String result) -> map)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Map<QnUploadEntity, QnUploadTaskGroup> map) -> {
                    Logger2.debug(TAG, "通知服务端上传完成");
                })
                .doOnNext((Map<QnUploadEntity, QnUploadTaskGroup> map) -> {
                    // observeOn puts this step on the Android main thread, so onComplete and
                    // onStatusChanged reach listeners there.
                    finishQiniuTask(map);
                })
                .doOnError((Throwable throwable) -> {
                    // doOnError only reacts; the error still flows on to whoever subscribed.
                    handleError(throwable, task.getTaskId());
                })
                .subscribeOn(Schedulers.io());
    }

    static void logStep(Map<QnUploadEntity, QnUploadTaskGroup> map) throws Exception {

        Logger2.debug(TAG, "");
    }

    /**
     * The task is inserted before onStart so that listeners querying the store inside onStart can
     * find it.
     */
    private UploadTask newUploadTask(List<String> filePaths, int type) {
        UploadTask task = UploadTaskFactory.createTask(filePaths, type);
        taskStore.insertTask(task);
        for (UploadListener listener : listeners) {
            listener.onStart(task.getTaskId());
        }
        return task;
    }


    /**
     * 获取上传信息，已缓存的直接使用
     */
    private Flowable<QnUploadEntity> requestUploadInfo(final UploadTask task,
                                                       UploadTokenEntity tokenEntity) {

        Flowable<QnUploadEntity> uploadEntityObservable;
        // A cached entity skips signing and the network request, so a resumed task reuses the
        // upload info it already obtained. handleError clears this cache on timeout so that the
        // retry requests fresh info.
        QnUploadEntity entity = entityStore.getUploadEntity(task.getTaskId());
        if (entity != null) {
            return Flowable.just(entity);
        }

        // 生成请求签名
        String appId = SkeletonLocator.getApplication().getPackageName();
        // Seconds, not milliseconds: 1234567 ms becomes "1234".
        String timeStamp = "" + System.currentTimeMillis() / 1000;

        // The signature is the hash of the package name followed by that timestamp.
        String sign = buildSign(appId, timeStamp);
        // One extension per path, in path order; buildTaskGroup depends on this order when it
        // pairs metadata index i with path i.
        List<String> extensions = encodePaths(task.getPaths());
        // The task type picks the request endpoint; any type other than 1, 2 or 3 fails the chain
        // with an UploadException carrying code -1.
        if (task.getType() == 1) {
            uploadEntityObservable = uploadApi.requestQnUpload(
                    tokenEntity.getToken(),
                    tokenEntity.getCallbackUrl(),
                    timeStamp, sign,
                    extensions, "10001",
                    appId, ""
            );
        } else if (task.getType() == 2) {
            uploadEntityObservable = uploadApi.requestUploadEntity(
                    tokenEntity.getToken(),
                    tokenEntity.getCallbackUrl(),
                    timeStamp, sign,
                    extensions, "10001",
                    appId, "");
        } else if (task.getType() == 3) {
            uploadEntityObservable = uploadApi.requestCloudUpload(
                    tokenEntity.getToken(), tokenEntity.getCallbackUrl(),
                    timeStamp, sign,
                    extensions, "10001",
                    appId, ""
            );
        } else {
            throw new UploadException("没有这个类型的文件上传，请使用UploadType里面的类型",
                    null, -1);
        }
        // Only an entity actually returned by the server is cached, and it is saved under the task
        // id.
        return uploadEntityObservable.doOnNext((QnUploadEntity uploadEntity) -> {
            entityStore.saveUploadEntity(task.getTaskId(), uploadEntity);
        });
    }

    /**
     * 创建任务组
     */
    private Flowable<QnUploadTaskGroup> buildTaskGroup(QnUploadEntity uploadEntity, UploadTask task) {

        // Precondition: there are no more metadata entries than paths, otherwise
        // task.getPaths().get(i) fails. Each subtask id is its index, so the second file gets "1",
        // and every subtask shares the entity's qToken.
        List<QnUploadTask> taskList = new ArrayList<>();
        List<QnUploadEntity.MetaData> metaDataList = uploadEntity.getMetaData();
        for (int i = 0; i < metaDataList.size(); i++) {
            QnUploadEntity.MetaData metaData = metaDataList.get(i);

            QnUploadTask uploadTask = new QnUploadTask();
            uploadTask.setTaskId(String.valueOf(i));
            uploadTask.setFilePath(task.getPaths().get(i));
            uploadTask.setUrl(metaData.getQiniuUrl());
            uploadTask.setToken(uploadEntity.getQToken());
            uploadTask.setKey(metaData.getQiniuPath());
            taskList.add(uploadTask);
        }

        QnUploadTaskGroup taskGroup = new QnUploadTaskGroup();
        // The group id is the task id, which finishQiniuTask uses to release and update the task.
        taskGroup.setGroupId(task.getTaskId());
        taskGroup.setTasks(taskList);

        return Flowable.just(taskGroup);
    }


    // ----------------
    // helper methods
    // ----------------

    private void putTaskGroup(String taskId, QnUploadTaskGroup taskGroup, Disposable disposable) {
        // A null argument keeps whatever that half already holds. The chain can then record the
        // group and scheduleTask can record the Disposable in either order, and both end up in the
        // single entry.
        if (runningTasks.containsKey(taskId)) {
            Map<QnUploadTaskGroup, Disposable> taskMap = runningTasks.get(taskId);
            QnUploadTaskGroup uploadTaskGroup = taskGroup == null ? MapUtils.getKey(taskMap) : taskGroup;
            Disposable uploadDisposable = disposable == null ? MapUtils.getValue(taskMap) : disposable;
            taskMap.clear();
            taskMap.put(uploadTaskGroup, uploadDisposable);
            runningTasks.put(taskId, taskMap);
        } else {
            // No entry exists yet for tasks from uploadFiles or prepareUploads, so this creates
            // one, which also takes a running slot.
            runningTasks.put(taskId, MapUtils.create(taskGroup, disposable));
        }
    }

    private Flowable<Map<QnUploadEntity, List<QnUploadResponse>>> uploadToQiniu(Map<QnUploadEntity, QnUploadTaskGroup> taskGroupMap) {
        // A fresh forwarder sends per-file progress both to listeners and to the task database.
        return qiniuUploader.uploadGroup(MapUtils.getValue(taskGroupMap),
                new QiniuProgressForwarder(listenerDispatcher))
                .map((List<QnUploadResponse> responses) -> MapUtils.create(MapUtils.getKey(taskGroupMap), responses));
    }

    /**
     * Cloud ids are listed in metadata order. The signature hashes the concatenation of aToken,
     * qToken and tToken, in that order, and the task type picks which confirmation endpoint is
     * called.
     */
    Flowable<String> uploadToCloud(UploadTask uploadTask, QnUploadEntity uploadEntity) {
        List<String> cloudIds = extractCloudIds(uploadEntity.getMetaData());
        String scenario = uploadEntity.getUploadId();
        String aToken = uploadEntity.getAToken();
        String qToken = uploadEntity.getQToken();
        String tToken = uploadEntity.getTToken();

        String sign = buildTokenSign(aToken, qToken, tToken);

        Flowable<String> cloudObservable;
        if (uploadTask.getType() == 1) {
            cloudObservable = uploadApi.confirmUpload(scenario, cloudIds, aToken, tToken,
                    qToken, sign);
        } else if (uploadTask.getType() == 2) {
            cloudObservable = uploadApi.queryUploadStatus(scenario, cloudIds, aToken, tToken,
                    qToken, sign);
        } else if (uploadTask.getType() == 3) {
            cloudObservable = uploadApi.queryUploadResult(scenario, cloudIds, aToken, tToken,
                    qToken, sign);
        } else {
            throw new UploadException("没有指定上传类型", null, -1);
        }
        return cloudObservable;
    }

    /**
     * onComplete goes out before the release and the status write, so listeners see completion
     * before onStatusChanged with 3. Releasing also frees the slot for the next waiting task.
     */
    void finishQiniuTask(Map<QnUploadEntity, QnUploadTaskGroup> map) {
        QnUploadEntity uploadEntity = MapUtils.getKey(map);
        QnUploadTaskGroup taskGroup = MapUtils.getValue(map);

        // 通知上传完成
        listenerDispatcher.onComplete(taskGroup.getGroupId(), extractUrls(taskGroup.getTasks()),
                uploadEntity);
        releaseTask(taskGroup.getGroupId());
        updateStatus(taskGroup.getGroupId(), 3);
    }

    /**
     * 对失败的任务进行处理
     */
    void handleError(Throwable throwable, String taskId) {
        throwable.printStackTrace();
        // Only the running entry is dropped here, not the queue advance, because the timeout
        // branch resumes this same task instead of starting another one.
        releaseRunning(taskId);
        int code = -1;

        if (throwable instanceof UploadException) {
            code = ((UploadException) throwable).getCode();
        }
        // On timeout the task is re-run with fresh upload info, and no onError is sent; resumeTask
        // passes its not-running check because the entry was just removed.
        if (qiniuUploader.isTimeoutCode(code)) {
            // 清除缓存的上传信息，重新执行上传
            entityStore.removeUploadEntity(taskId);
            resumeTask(taskId);
            return;
        }
        // A cancel code leaves the task in status 4, the same as pauseTask, without notifying
        // onError.
        if (qiniuUploader.isCancelCode(code)) {
            updateStatus(taskId, 4);
        } else {
            // 上传失败
            Logger2.debug(TAG, code + ", msg = " + throwable.getMessage());
            updateStatus(taskId, 5);
            listenerDispatcher.onError(taskId, code, throwable.getMessage());
        }

        // Reached only on non-timeout errors, this frees the slot for the oldest waiting task.
        startNextWaiting();
    }

    final void releaseTask(String taskId) {
        // 释放正在运行的任务
        releaseRunning(taskId);

        // 释放后开始等待任务
        startNextWaiting();
    }

    private void releaseRunning(String taskId) {
        if (!TextUtils.isEmpty(taskId) && runningTasks.containsKey(taskId)) {
            // The entry is removed before cancelling, so the freed slot is visible right away.
            // Cancelling the group stops the Qiniu transfers and disposing the Disposable stops
            // the chain; only the first entry is read because each value holds one.
            Map<QnUploadTaskGroup, Disposable> taskMap = runningTasks.remove(taskId);
            Set<Map.Entry<QnUploadTaskGroup, Disposable>> entries = taskMap.entrySet();
            Map.Entry<QnUploadTaskGroup, Disposable> entry = entries.iterator().next();
            QnUploadTaskGroup uploadTaskGroup = entry.getKey();
            Disposable uploadDisposable = entry.getValue();
            if (uploadTaskGroup != null) {
                uploadTaskGroup.cancel();
            }
            if (uploadDisposable != null) {
                uploadDisposable.dispose();
            }
        }
        // Dropping the id from the waiting list also stops a paused or cancelled queued task from
        // starting later.
        if (!TextUtils.isEmpty(taskId) && waitingTaskIds.contains(taskId)) {
            waitingTaskIds.remove(taskId);
        }
    }

    /**
     * At most one task is started per call; if the stored task is gone, that id is dropped and
     * nothing else is tried until the next release.
     */
    private void startNextWaiting() {
        // 判断能否开始下一个任务
        if (runningTasks.size() < 3 && waitingTaskIds.size() > 0) {
            // 能开启下一个
            String taskId = waitingTaskIds.remove(0);
            UploadTask uploadTask = taskStore.getTask(taskId);
            if (uploadTask != null) {
                scheduleTask(uploadTask);
            }
        }
    }

    /**
     * A status is written and broadcast only when the task exists and the value differs, so
     * pausing twice yields a single onStatusChanged.
     */
    private void updateStatus(String taskId, int status) {
        UploadTask task = taskStore.getTask(taskId);
        if (task != null && task.getStatus() != status) {
            Logger2.debug(TAG, "taskId = " + taskId + "" + status);
            taskStore.updateStatus(taskId, status);
            listenerDispatcher.onStatusChanged(taskId, status);
        }
    }

    /**
     * URLs come out in the same order as the tasks, which buildTaskGroup fills in metadata order.
     */
    List<String> extractUrls(List<QnUploadTask> uploadTasks) {
        List<String> urls = new ArrayList<>();
        for (QnUploadTask uploadTask : uploadTasks) {
            urls.add(uploadTask.getUrl());
        }
        return urls;
    }

    private List<String> extractCloudIds(List<QnUploadEntity.MetaData> metaDataList) {
        List<String> cloudIds = new ArrayList<>();
        for (QnUploadEntity.MetaData metaData : metaDataList) {
            cloudIds.add(metaData.getCloudId());
        }
        return cloudIds;
    }


    // -----------------
    // util methods
    // -----------------

    private String buildSign(String appId, String timeStamp) {
        // The same concatenation of appId and timestamp has to be produced here and on the server
        // for the signature to match.
        String raw = "" + appId + timeStamp + "";
        return HashUtils.hash(raw);
    }

    private String buildTokenSign(String aToken, String qToken, String tToken) {
        String raw =
                aToken + qToken + tToken + "";
        return HashUtils.hash(raw);
    }

    /**
     * The returned list has the same length and order as filePaths.
     */
    private List<String> encodePaths(List<String> filePaths) {
        List<String> extsions = new ArrayList<>();
        for (String path : filePaths) {
            extsions.add(FileNameUtils.getFileExtension(path));
        }
        return extsions;
    }
}
