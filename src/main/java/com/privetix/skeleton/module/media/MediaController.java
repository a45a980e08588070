package com.privetix.skeleton.module.media;

/**
 * 多媒体数据
 */
public interface MediaController {
}
