package com.privetix.skeleton.module.usercenter;

/**
 * 用户会话
 */
public interface UserStats {
}
