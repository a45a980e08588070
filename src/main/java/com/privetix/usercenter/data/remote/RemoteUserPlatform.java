/*
 * Lets other modules open user-centre screens through the UserBadge interface; each call forwards
 * to the component's navigator with the caller's context.
 */
package com.privetix.usercenter.data.remote;

import android.content.Context;

import com.privetix.skeleton.module.usercenter.UserBadge;
import com.privetix.usercenter.api.UserCenterComponents;

/**
 * Entries into the user's pages for other modules.
 */
public class RemoteUserPlatform implements UserBadge {
    @Override
    public void showBadge(Context context, String bid) {
        // Opens the user page of the given bid.
        UserCenterComponents.getComponent().navigator().openUserPage(context, bid);
    }

    @Override
    public void editTutorIntro(Context context) {
        UserCenterComponents.getComponent().navigator().startTutorIntroEdit(context);
    }
}
