package com.privetix.skeleton.module.ad.entity;

/**
 * 广告显示类型
 */
public enum AdShowType {
    /**
     * 全屏开屏广告
     */
    SPLASH,
    /**
     * 悬停广告Banner
     */
    BANNER,
    /**
     * 贴片广告
     * 类似Banner广告
     */
    SPREAD,
    /**
     * 视频前广告
     */
    VIDEO_FRONT,
    /**
     * 视频中广告
     */
    VIDEO_PAUSE;
}
