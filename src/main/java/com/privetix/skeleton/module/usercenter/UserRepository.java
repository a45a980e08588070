/*
 * Declares access to stored user data keyed by bid: user info, nickname and block-state lookups,
 * removal of a cached user, the list of all users, and reading or replacing the current access
 * token.
 */
package com.privetix.skeleton.module.usercenter;

import com.privetix.skeleton.module.usercenter.entity.UserInfo;

import java.util.List;

public interface UserRepository {

    public List<UserInfo> getUserInfoList();
    /**
     * 通过bid获取UserInfo
     */
    UserInfo getUserInfo(String bid);

    /**
     * 通过bid获取昵称
     */
    String getNickname(String bid);
    /**
     * 获取当前登录的用户通行证
     */
    String getAccessToken();
    public void setAccessToken(String token);
    /**
     * 是否用户在黑名单里面
     */
    boolean isUserBlocked(String bid);

    /**
     * 移除登录用户缓存
     */
    void removeUser(String bid);

}
