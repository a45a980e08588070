/*
 * Loading indicator inflated from web_load_view that only toggles its own visibility. show and any
 * setProgress call make it visible, hide makes it GONE, and reset does nothing.
 */
package com.privetix.weblibrary.view;

import android.content.Context;
import android.view.View;

import com.privetix.webclient.view.BaseWebProgressView;
import com.privetix.weblibrary.R;

public class WebProgressView extends BaseWebProgressView {
    public WebProgressView(Context context) {
        super(context);
        inflate(context, R.layout.web_load_view, this);
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgress(int progress) {
        // The progress value is ignored, and any update simply makes the view visible again.
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * There is no state to clear, since visibility is the only thing changed.
     */
    @Override
    public void reset() {
    }
}
