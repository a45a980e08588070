/*
 * Uploads a group of tasks as a reactive stream of responses with progress callbacks, and sorts
 * response codes into cancelled or timed out.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadResponse;
import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;

import io.reactivex.Flowable;

import java.util.List;

public interface QnUploadService {

    Flowable<List<QnUploadResponse>> uploadGroup(QnUploadTaskGroup taskGroup,
                                                   UploadProgressListener listener);

    boolean isCancelCode(int code);

    boolean isTimeoutCode(int code);
}
