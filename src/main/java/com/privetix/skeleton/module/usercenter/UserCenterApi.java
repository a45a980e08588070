package com.privetix.skeleton.module.usercenter;

/**
 * 用户中心配置
 */
public interface UserCenterApi {
}
