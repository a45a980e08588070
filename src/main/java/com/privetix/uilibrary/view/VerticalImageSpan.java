/*
 * Adds nothing to CenteredImageSpan; it passes the drawable straight to its constructor.
 */
package com.privetix.uilibrary.view;

import android.graphics.drawable.Drawable;

/**
 * The centred image span under the name the expandable text uses.
 */
public class VerticalImageSpan extends CenteredImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }
}
