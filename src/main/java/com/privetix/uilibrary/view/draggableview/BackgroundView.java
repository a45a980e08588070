/*
 * A plain view whose background is recoloured from a pull fraction.
 */
package com.privetix.uilibrary.view.draggableview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The backdrop behind a dragged picture: opaque black at rest, clearing as the picture is pulled
 * away.
 */
public class BackgroundView extends View {
    /**
     * Starts black, matching a picture that has not moved.
     */
    private int currentColor = Color.BLACK;

    public BackgroundView(Context context) {
        super(context);
        setBackgroundColor(currentColor);
    }

    /**
     * percent is how far the picture has been pulled, 0 to 1 of the view's height; e.g. 0.25 gives
     * black at alpha 191.
     */
    public void setPercent(float percent) {
        // Clamped, so pulls past the full height stay fully clear and upward offsets stay black.
        float p = Math.max(0f, Math.min(1f, percent));
        currentColor = Color.argb((int) (255 * (1 - p)), 0, 0, 0);
        setBackgroundColor(currentColor);
    }

    public int getCurrentColor() {
        return currentColor;
    }
}
