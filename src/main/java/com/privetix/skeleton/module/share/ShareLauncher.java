package com.privetix.skeleton.module.share;

import android.content.Context;

import com.privetix.skeleton.module.share.entity.ShareBuilder;

/**
 * 分享启动器
 */
public interface ShareLauncher {

    /**
     * @param application
     * 初始化分享平台
     */
    void register(Context application);

    /**
     * @param builder 分享参数
     * @param listener 分享监听
     */
    void share(Context activity, ShareBuilder builder, ShareListener listener);
}
