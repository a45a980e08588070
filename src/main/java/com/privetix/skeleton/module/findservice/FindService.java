/*
 * Lists the screens of the service and trick area that can be opened from elsewhere: by id for
 * viewing and editing, and by whole object for previews. Each method takes the Context from which
 * the screen is opened.
 */
package com.privetix.skeleton.module.findservice;

import android.content.Context;

import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;

/**
 * 找服务模块的页面入口
 */
public interface FindService {
    void openTrick(Context context, String trickId);

    void openServiceDetail(Context context, String serviceId);

    void openTrickEdit(Context context, String trickId);

    void openServiceEdit(Context context, String serviceId);

    /** The trick's H5 preview, before it is published or while it is reviewed. */
    void openTrickPreview(Context context, TrickEntity trickEntity);

    void openServicePreview(Context context, ServiceItem serviceItem);
}
