package com.privetix.skeleton.module.media;

/**
 * 拍摄
 */
public interface MediaCapture {
}
