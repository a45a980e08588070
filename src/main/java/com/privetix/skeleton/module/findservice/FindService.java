package com.privetix.skeleton.module.findservice;

import android.content.Context;

/**
 * 找服务模块的页面入口
 */
public interface FindService {
    void openTrick(Context context, String trickId);

    void openServiceDetail(Context context, String serviceId);
}
