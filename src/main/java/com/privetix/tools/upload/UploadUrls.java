/*
 * Holds the upload endpoint addresses: a token endpoint on the API host, and prepare/finish pairs
 * for images, videos and voice on the video-center host.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.urls.HostConfig;

public class UploadUrls {

    /**
     * Read once when the class initializes, so every prepare and finish address below is fixed to
     * the host value at that moment; later changes to HostConfig do not reach these constants.
     */
    public static final String BASE_URL = HostConfig.videoCenterHost;

    /**
     * 获取上传token
     */
    public static final String INIT_TOKEN_URL = HostConfig.newApiHost + "api/upload/cloud/init-token";
    /**
     * 准备上传图片
     */
    public static final String IMAGE_PREPARE_URL = BASE_URL + "api/cloud/upload/image/prepare";
    /**
     * 图片上传完成后调用这个接口
     */
    public static final String IMAGE_FINISH_URL = BASE_URL + "api/cloud/upload/image/finish";

    /**
     * 准备上传视频
     */
    public static final String VIDEO_PREPARE_URL = BASE_URL + "api/cloud/upload/video/prepare";
    /**
     * 视频上传完成后调用这个接口
     */
    public static final String VIDEO_FINISH_URL = BASE_URL + "api/cloud/upload/video/finish";

    /**
     * 准备上传语音
     */
    public static final String VOICE_PREPARE_URL = BASE_URL + "api/cloud/upload/voice/prepare";
    /**
     * 语音上传完成后调用这个接口
     */
    public static final String VOICE_FINISH_URL = BASE_URL + "api/cloud/upload/voice/finish";
}
