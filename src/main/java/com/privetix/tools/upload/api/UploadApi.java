/*
 * Exposes the upload backend's HTTP endpoints as Flowables. fetchUploadToken is a GET that parses
 * an UploadTokenEntity, and the other six methods form prepare and finish pairs for the image,
 * video and voice URLs. Each prepare call posts the same eight fields and parses a QnUploadEntity,
 * and each finish call posts an upload id, JSON-encoded cloud ids and four tokens and parses a
 * String. Every response is mapped through ResponseParser and turned into a Flowable with BUFFER
 * backpressure, so an exception thrown while parsing ends that Flowable with an error.
 */
package com.privetix.tools.upload.api;

import com.privetix.base.network.HttpRepository;
import com.privetix.base.network.ResponseParser;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.tools.component.ToolsComponent;
import com.privetix.tools.upload.UploadUrls;
import com.privetix.tools.upload.entity.UploadTokenEntity;
import com.welretra.network.api.Attributes;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.List;

public class UploadApi extends HttpRepository {
    public UploadApi() {
        // The context and HTTP client are read from the component only once, when this instance is
        // built.
        super(ToolsComponent.getComponent().getContext(), ToolsComponent.getComponent().networkClient());
    }

    /**
     * Sends no parameters, unlike every other call here, and reads UploadUrls.INIT_TOKEN_URL.
     */
    public Flowable<UploadTokenEntity> fetchUploadToken() {
        return get(UploadUrls.INIT_TOKEN_URL)
                .map(o -> ResponseParser.parse(o, UploadTokenEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Image prepare call. Its body matches requestUploadEntity and requestCloudUpload field for
     * field and only the URL differs, so any change to the field set has to be made in all three.
     */
    public Flowable<QnUploadEntity> requestQnUpload(String statistics, String callbackUrl, String uploadTime, String
            kToken, List<String> extensions, String uid, String appId, String info) {
        Attributes params = createParams();
        params.put("statistics", statistics);
        params.put("uploadTime", uploadTime);
        params.put("kToken", kToken);
        // extensions travels as one JSON string from the component's parser rather than as
        // separate fields, and the finish calls encode cloudIds the same way.
        params.put("extensions", ToolsComponent.getComponent().jsonParser().toJson(extensions));
        params.put("uid", uid);
        params.put("appId", appId);
        params.put("callbackUrl", callbackUrl);
        params.put("info", info);
        return post(UploadUrls.IMAGE_PREPARE_URL, params)
                .map(o -> ResponseParser.parse(o, QnUploadEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Image finish call, which sends uploadId, the cloud ids and four tokens to IMAGE_FINISH_URL
     * and emits the response parsed as a String.
     */
    public Flowable<String> confirmUpload(String uploadId, List<String> cloudIds, String aToken, String tToken, String
            qToken, String kToken) {
        Attributes params = createParams();
        params.put("uploadId", uploadId);
        params.put("cloudIds", ToolsComponent.getComponent().jsonParser().toJson(cloudIds));
        params.put("aToken", aToken);
        params.put("tToken", tToken);
        params.put("qToken", qToken);
        params.put("kToken", kToken);
        return post(UploadUrls.IMAGE_FINISH_URL, params)
                .map(o -> ResponseParser.parse(o, String.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * Video prepare call with the same eight fields as requestQnUpload, posted to
     * VIDEO_PREPARE_URL.
     */
    public Flowable<QnUploadEntity> requestUploadEntity(String statistics, String callbackUrl, String uploadTime, String
            kToken, List<String> extensions, String uid, String appId, String info) {
        Attributes params = createParams();
        params.put("statistics", statistics);
        params.put("uploadTime", uploadTime);
        params.put("kToken", kToken);
        params.put("extensions", ToolsComponent.getComponent().jsonParser().toJson(extensions));
        params.put("uid", uid);
        params.put("appId", appId);
        params.put("callbackUrl", callbackUrl);
        params.put("info", info);
        return post(UploadUrls.VIDEO_PREPARE_URL, params)
                .map(o -> ResponseParser.parse(o, QnUploadEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Video finish call with the same fields as confirmUpload, posted to VIDEO_FINISH_URL.
     */
    public Flowable<String> queryUploadStatus(String uploadId, List<String> cloudIds, String aToken, String tToken, String
            qToken, String kToken) {
        Attributes params = createParams();
        params.put("uploadId", uploadId);
        params.put("cloudIds", ToolsComponent.getComponent().jsonParser().toJson(cloudIds));
        params.put("aToken", aToken);
        params.put("tToken", tToken);
        params.put("qToken", qToken);
        params.put("kToken", kToken);
        return post(UploadUrls.VIDEO_FINISH_URL, params)
                .map(o -> ResponseParser.parse(o, String.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }


    /**
     * Voice prepare call with the same fields again, posted to VOICE_PREPARE_URL.
     */
    public Flowable<QnUploadEntity> requestCloudUpload(String statistics, String callbackUrl, String uploadTime, String
            kToken, List<String> extensions, String uid, String appId, String info) {
        Attributes params = createParams();
        params.put("statistics", statistics);
        params.put("uploadTime", uploadTime);
        params.put("kToken", kToken);
        params.put("extensions", ToolsComponent.getComponent().jsonParser().toJson(extensions));
        params.put("uid", uid);
        params.put("appId", appId);
        params.put("callbackUrl", callbackUrl);
        params.put("info", info);
        return post(UploadUrls.VOICE_PREPARE_URL, params)
                .map(o -> ResponseParser.parse(o, QnUploadEntity.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Voice finish call with the same fields as the other finish calls, posted to
     * VOICE_FINISH_URL.
     */
    public Flowable<String> queryUploadResult(String uploadId, List<String> cloudIds, String aToken, String tToken, String
            qToken, String kToken) {
        Attributes params = createParams();
        params.put("uploadId", uploadId);
        params.put("cloudIds", ToolsComponent.getComponent().jsonParser().toJson(cloudIds));
        params.put("aToken", aToken);
        params.put("tToken", tToken);
        params.put("qToken", qToken);
        params.put("kToken", kToken);
        return post(UploadUrls.VOICE_FINISH_URL, params)
                .map(o -> ResponseParser.parse(o, String.class))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

}
