/*
 * Default right1 listener set in setupActionBar. On each click it reads the web fragment's current
 * share entity, copies the entity's description, title and URL into a web share built by a new
 * ShareBuilder, and shows the result in an ActionSheetDialog.
 */
package com.privetix.weblibrary.view;

import android.view.View;

import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.privetix.skeleton.module.share.entity.ShareWebEntity;
import com.privetix.uilibrary.dialog.ActionSheetDialog;
import com.privetix.weblibrary.entity.ShareEntity;

final class ShareClickListener implements View.OnClickListener {
    private final H5Activity activity;

    private ShareClickListener(H5Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(H5Activity activity) {
        return new ShareClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The entity is fetched at click time, not when the listener is set, so the latest page
        // data is shared.
        ShareEntity entity = this.activity.webFragment.getShareEntity();
        ShareBuilder shareBuilder = new ShareBuilder();
        ShareWebEntity shareWebEntity = shareBuilder.shareWeb();
        // The description is copied only when it is non-null. Title and URL are always copied,
        // even when null.
        if(entity.getDesc() != null) {
            shareWebEntity.setDescription(entity.getDesc());
        }

        shareWebEntity.setTitle(entity.getTitle());
        shareWebEntity.setWebUrl(entity.getUrl());
        // The dialog is shown with an empty tag on the activity's support fragment manager.
        ActionSheetDialog.Companion.newInstance(1, shareBuilder).show(this.activity.getSupportFragmentManager(), "");
    }
}
