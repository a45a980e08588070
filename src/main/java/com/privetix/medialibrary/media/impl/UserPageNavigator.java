/*
 * Forwards both MediaNavigator calls to other modules, looked up through SkeletonLocator on every
 * call, and keeps no state of its own.
 */
package com.privetix.medialibrary.media.impl;

import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.MediaNavigator;

/**
 * Opens a user's chat through the IM module's navigator, or the user's page through the user centre.
 */
public class UserPageNavigator implements MediaNavigator {
    @Override
    public void open(Context context, String bid) {
        // Only context and bid are passed on; the last two arguments of startCall are always null
        // here.
        SkeletonLocator.getMessageModule().getContacts().startCall(context, bid, null, null);
    }

    @Override
    public void openUserPage(Context context, String bid) {
        SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(context, bid);
    }
}
