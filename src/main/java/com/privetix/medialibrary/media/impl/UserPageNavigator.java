package com.privetix.medialibrary.media.impl;

import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.MediaNavigator;

/**
 * Opens a user's chat or profile through the IM module's navigator.
 */
public class UserPageNavigator implements MediaNavigator {
    @Override
    public void open(Context context, String bid) {
        SkeletonLocator.getMessageModule().getContacts().startCall(context, bid, null, null);
    }

    @Override
    public void openUserPage(Context context, String bid) {
        SkeletonLocator.getMessageModule().getContacts().openProfile(context, bid);
    }
}
