/*
 * Opens guild screens for a guild id: editing the logo and intro, member info, group management
 * and member groups, broadcast notices, and the live-platform picker, which receives the current
 * tags and a request code.
 */
package com.privetix.skeleton.module.union;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.ArrayList;

/**
 * 公会页面管理
 */
public interface UnionManager {

    void startEditLogoActivity(Context context, String guildId);

    void startEditIntroActivity(Context context, String guildId);

    void openMemberInfo(Context context, String guildId, String guildBid);

    void openGroupManagement(Context context, String guildId);

    /**
     * Takes an Activity rather than a Context, unlike the other launches here.
     */
    void gotoMemberGroupPage(Activity activity, String guildId, String guildBid, String groupId);

    void startBroadcastNotificationDetail(Context context, String guildId, String notifyId);

    void startAddBroadcastNotification(Context context, String guildId);

    void startLivePlatformSelect(Context context, ArrayList<TagEntity> tags, int requestCode);
}
