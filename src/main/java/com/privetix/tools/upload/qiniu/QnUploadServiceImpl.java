/*
 * Uploads the files of a task group through one configured UploadManager and returns the results
 * as an RxJava stream. uploadGroup builds one Flowable per task that starts an SDK put when
 * subscribed, maps its ResponseInfo to a QnUploadResponse, and shares the group's cancel flag.
 * These streams run one after another and are collected into a single list on the io scheduler.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.UploadException;
import com.privetix.tools.upload.qiniu.entity.QnUploadResponse;
import com.privetix.tools.upload.qiniu.entity.QnUploadTask;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QnUploadServiceImpl implements QnUploadService {

    /**
     * This field is package-visible so UploadObservableEmitter can call put on it. It is built
     * once in the constructor and used for every upload.
     */
    UploadManager uploadManager;

    public QnUploadServiceImpl(String recordDir) {
        // The recorder lets chunked uploads resume. If FileRecorder cannot be created for the
        // directory, the stack trace is printed and null is passed on.
        Recorder recorder = createRecorder(recordDir);
        KeyGenerator keyGen = createKeyGenerator();
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)//分片上传时，分片大小
                .putThreshhold(1024 * 1024)//小于此值使用form表单上传，大于此值使用分片上传
                .connectTimeout(10)//每个分片连接超时
                .useHttps(false)
                .responseTimeout(60)// 每个分片上传时超时时间
                .zone(AutoZone.autoZone)
                .recorder(recorder, keyGen)
                .build();
        uploadManager = new UploadManager(config);
    }

    private Recorder createRecorder(String recordDir) {
        try {
            return new FileRecorder(recordDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private KeyGenerator createKeyGenerator() {
        return QnKeyGenerator.getInstance();
    }

    @Override
    public Flowable<List<QnUploadResponse>> uploadGroup(QnUploadTaskGroup group, UploadProgressListener listener) {
        // A max concurrency of 1 subscribes the task streams in list order, so only one upload
        // runs at a time; GroupProgressHandler's progress math relies on this. The list is emitted
        // once, after the last task finishes.
        return Flowable.merge(createTaskObservables(group, group.getTasks(), listener), 1)
                .collect(ResponseListSupplier.getInstance(), ResponseListAccumulator.getInstance())
                .subscribeOn(Schedulers.io())
                .toFlowable();
    }

    private List<Flowable<QnUploadResponse>> createTaskObservables(QnUploadTaskGroup group, List<QnUploadTask> tasks,
                                                                 UploadProgressListener listener) {
        final List<Flowable<QnUploadResponse>> observables = new ArrayList<>();
        for (QnUploadTask task : tasks) {
            // Each task gets its own progress handler, which knows that task's position in the
            // group.
            observables.add(uploadTask(group, task, new GroupProgressHandler(group, task, listener)));
        }
        return observables;
    }

    public Flowable<QnUploadResponse> uploadTask(QnUploadTaskGroup group, QnUploadTask task, UpProgressHandler progressHandler) {
        return createUploadObservable(task, progressHandler, GroupCancellationSignal.create(group))
                .map(UploadResponseMapper.create(this, group));
    }

    private Flowable<ResponseInfo> createUploadObservable(QnUploadTask task, UpProgressHandler progressHandler,
                                                        UpCancellationSignal cancellationSignal) {
        return Flowable.create(UploadObservableEmitter.create(this, task, progressHandler, cancellationSignal),
                BackpressureStrategy.BUFFER);
    }

    QnUploadResponse buildResponse(ResponseInfo info, boolean syncError) {
        // Any OK response, and status 614, count as success and get code 0; other responses keep
        // their status code.
        final int code = (isSuccess(info) ? 0 : info.statusCode);
        // When syncError is set, a failure throws inside the map step. This ends the merged stream
        // with an error, so tasks that have not started never start. Otherwise the failure code
        // goes into the list.
        if (code != 0 && syncError) {
            throw new UploadException(info.error, null, code);
        }
        return new QnUploadResponse(code, info.error);
    }

    private boolean isSuccess(ResponseInfo info) {
        return info.isOK() || info.statusCode == 614;
    }

    @Override
    public boolean isCancelCode(int code) {
        return code == ResponseInfo.Cancelled;
    }

    @Override
    public boolean isTimeoutCode(int code) {
        return code == -5;
    }
}
