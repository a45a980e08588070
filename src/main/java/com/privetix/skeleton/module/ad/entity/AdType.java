/*
 * Enumerates four ad sources as constants; only INMOBI carries no note.
 */
package com.privetix.skeleton.module.ad.entity;

/**
 * 广告类型
 */
public enum AdType {
    /**
     * 本地广告
     */
    PRIVETIX,
    /**
     * 百度广告
     */
    BAIDU,
    /**
     * 有到广告
     */
    YOUDAO,

    INMOBI;

    ;
}
