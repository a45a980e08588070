/*
 * Opens a page for the user named by bid, starting from any Context.
 */
package com.privetix.skeleton.module.media;

import android.content.Context;

/**
 * 按用户 bid 打开页面
 */
public interface MediaNavigator {
    /**
     * 打开与该用户的聊天
     */
    void open(Context context, String bid);

    void openUserPage(Context context, String bid);
}
