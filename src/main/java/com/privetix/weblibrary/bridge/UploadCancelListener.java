/*
 * Cancel listener for the upload progress dialog. Cancelling the dialog disposes the owner's
 * running upload through disposeUpload, so no result consumer runs afterwards.
 */
package com.privetix.weblibrary.bridge;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnCancelListener {

    private final MediaUploadJsBridge owner;

    private UploadCancelListener(MediaUploadJsBridge owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnCancelListener create(MediaUploadJsBridge owner) {
        return new UploadCancelListener(owner);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        owner.disposeUpload();
    }

}
