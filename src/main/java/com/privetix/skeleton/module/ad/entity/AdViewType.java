package com.privetix.skeleton.module.ad.entity;

/**
 * 广告UI样式
 */
public enum AdViewType {
    /**
     * 关闭按钮
     */
    ID_CLOSE_AD,
    /**
     * 广告主view
     */
    ID_AD_MAIN_VIEW,
    /**
     * 广告返回
     */
    ID_VIDEO_BACK,
    /**
     * 视频Vip去广告
     */
    ID_VIDEO_VIP_NO_AD,
    /**
     * 视频全屏
     */
    ID_VIDEO_FULL_SCREEN,
    /**
     * 视频声音
     */
    ID_VIDEO_SOUND
}
