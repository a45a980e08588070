/*
 * Keeps the context it was built with. On attach, it adds the view as the last child of the
 * activity's android.R.id.content frame, filling that frame in both directions.
 */
package com.privetix.medialibrary.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a media view (a player or preview) over the whole screen of the given activity.
 */
public class MediaViewAttacher {
    private final Context context;

    public MediaViewAttacher(Context context) {
        this.context = context;
    }

    /** Does nothing when the context is not an activity or the view already has a parent. */
    public void attach(View mediaView) {
        if (!(context instanceof Activity) || mediaView.getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Added last, the view draws above the screen's existing content.
        content.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
