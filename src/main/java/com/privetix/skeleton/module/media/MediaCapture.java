package com.privetix.skeleton.module.media;

import com.privetix.skeleton.module.media.entity.PublishEntity;

/**
 * 发布记录：发布页交出一条动态后，在后台上传它的图片或视频再发布
 */
public interface MediaCapture {
    /**
     * coverPath is the post's cover (a local file or an uploaded path; empty for none).
     */
    void recordPublish(String coverPath, PublishEntity publishEntity);
}
