/*
 * Turns WebView progress values into progress-view calls: 0 resets the view, 1 to 10 shows it, and
 * 11 to 94 sets the value. Any other value, 95 and above or negative, sets the value and hides the
 * view.
 */
package com.privetix.webclient.listener;

import android.webkit.WebView;

import com.privetix.webclient.callback.ProgressCallback;
import com.privetix.webclient.view.BaseWebProgressView;

public class ProgressController implements ProgressCallback {
    private BaseWebProgressView progressView;

    private boolean progressSuppressed;

    public ProgressController(BaseWebProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // While suppressed, every value is dropped, including those at 95 and above.
        if (progressView == null || progressSuppressed) {
            return;
        }
        if (newProgress == 0) {
            progressView.reset();
            return;
        }
        if (newProgress > 0 && newProgress <= 10) {
            progressView.show();
            return;
        }

        if (newProgress > 10 && newProgress < 95) {
            progressView.setProgress(newProgress);
            return;
        }
        progressView.setProgress(newProgress);
        progressView.hide();

        progressSuppressed = false;
    }

    public void setProgressSuppressed(boolean progressSuppressed) {
        this.progressSuppressed = progressSuppressed;
    }
}
