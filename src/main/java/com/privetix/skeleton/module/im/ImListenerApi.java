package com.privetix.skeleton.module.im;

/**
 * IM 事件监听
 */
public interface ImListenerApi {
}
