/*
 * Map step applied to each task's ResponseInfo in uploadTask. It converts the response through the
 * service's buildResponse and passes the group's syncError flag, which is read as each response
 * arrives rather than when the mapper is built.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadTaskGroup;
import com.qiniu.android.http.ResponseInfo;

import io.reactivex.functions.Function;

final class UploadResponseMapper implements Function {
    private final QnUploadServiceImpl uploader;
    private final QnUploadTaskGroup group;

    private UploadResponseMapper(QnUploadServiceImpl uploader, QnUploadTaskGroup group) {
        this.uploader = uploader;
        this.group = group;
    }

    public static Function create(QnUploadServiceImpl uploader, QnUploadTaskGroup group) {
        return new UploadResponseMapper(uploader, group);
    }

    @Override
    public Object apply(Object responseInfo) throws Exception {
        return uploader.buildResponse((ResponseInfo) responseInfo, group.isSyncError());
    }
}
