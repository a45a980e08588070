/*
 * Click handler that passes each click on the error layout's retry view, with the clicked view, to
 * the owning LoadStatusLayout's onRetryClick.
 */
package com.privetix.commonuilibrary.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final LoadStatusLayout layout;
    private RetryClickListener(LoadStatusLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(LoadStatusLayout layout) {
        return new RetryClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onRetryClick(v);
    }
}
