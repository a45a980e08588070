/*
 * Progress bar view that draws progress through DefWebProgressView and reports every progress
 * value to an optional WebViewCallback.
 */
package com.privetix.weblibrary.view;

import android.content.Context;

import com.privetix.webclient.view.DefWebProgressView;
import com.privetix.weblibrary.callback.WebViewCallback;

public class LineWebProgressView extends DefWebProgressView {
    private WebViewCallback progressListener;

    public LineWebProgressView(Context context, int progressColor, WebViewCallback progressListener2) {
        super(context, progressColor);
        this.progressListener = progressListener2;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // A null listener is allowed; the progress is then only drawn.
        if(this.progressListener != null) {
            this.progressListener.onProgressChanged(progress);
        }

    }
}
