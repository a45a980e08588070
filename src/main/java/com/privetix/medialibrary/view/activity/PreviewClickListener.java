/*
 * Click listener that closes the VideoEditPreviewActivity it was built for; the constructor is
 * private, so create() is the only way to build one.
 */
package com.privetix.medialibrary.view.activity;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
    private final VideoEditPreviewActivity activity;

    private PreviewClickListener(VideoEditPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoEditPreviewActivity activity) {
        return new PreviewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
