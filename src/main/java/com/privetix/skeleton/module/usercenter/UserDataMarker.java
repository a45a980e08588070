package com.privetix.skeleton.module.usercenter;

/**
 * 标记接口
 */
public interface UserDataMarker {
}
