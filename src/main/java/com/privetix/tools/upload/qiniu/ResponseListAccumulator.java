/*
 * Stateless singleton collector used in uploadGroup. It adds each task response to the list being
 * collected, so the list order follows the order in which responses arrive.
 */
package com.privetix.tools.upload.qiniu;

import com.privetix.tools.upload.qiniu.entity.QnUploadResponse;

import io.reactivex.functions.BiConsumer;

import java.util.List;

final class ResponseListAccumulator implements BiConsumer {
    private static final ResponseListAccumulator INSTANCE = new ResponseListAccumulator();

    private ResponseListAccumulator() {
        // Do nothing.
    }

    public static BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t1, Object t2) throws Exception {
        ((List<QnUploadResponse>) t1).add((QnUploadResponse) t2);
    }
}
