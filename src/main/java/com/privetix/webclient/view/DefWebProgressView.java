/*
 * Implements the progress contract with a ProgressBar inflated from a layout into this view. An
 * optional drawable id swaps the bar's progress drawable, and any progress update first makes a
 * hidden view visible again.
 */
package com.privetix.webclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.privetix.webclient.R;

@SuppressLint("ViewConstructor")
public class DefWebProgressView extends BaseWebProgressView {
    private ProgressBar progressBar;

    public DefWebProgressView(Context context, int progressDrawableId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.web_view_def_progress, this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Zero keeps the layout's own drawable. Otherwise the old drawable's bounds are read first
        // and set on the new one, so the bar keeps the same drawn size.
        if (progressDrawableId != 0) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawableId));
            progressBar.getProgressDrawable().setBounds(bounds);
        }
    }

    /**
     * Only zeroes the bar; the visibility is left as it is.
     */
    @Override
    public void reset() {
        progressBar.setProgress(0);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setProgress(int progress) {
        // A hidden or invisible view is shown again, so callers need not call show() before
        // reporting progress.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        progressBar.setProgress(progress);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
