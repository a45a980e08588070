/*
 * Two entry points: showBadge for the user with the given bid, and editTutorIntro, which takes no
 * user id.
 */
package com.privetix.skeleton.module.usercenter;

import android.content.Context;

/**
 * 用户主页相关的页面入口
 */
public interface UserBadge {
    void showBadge(Context context, String bid);

    void editTutorIntro(Context context);
}
