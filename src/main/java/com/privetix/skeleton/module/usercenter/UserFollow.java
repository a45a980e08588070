package com.privetix.skeleton.module.usercenter;

/**
 * 用户资料
 */
public interface UserFollow {
}
