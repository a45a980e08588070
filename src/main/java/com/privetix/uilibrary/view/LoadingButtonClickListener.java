/*
 * Click handler for LoadingButton's inner layout that routes a click to the listener for the
 * button's current state and then may show loading.
 */
package com.privetix.uilibrary.view;

import android.view.View;

import com.welretra.tools.log.Logger2;

final class LoadingButtonClickListener implements View.OnClickListener {

    private final LoadingButton button;

    private LoadingButtonClickListener(LoadingButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(LoadingButton loadingButton) {
        return new LoadingButtonClickListener(loadingButton);
    }


    @Override
    public void onClick(View v) {
        if (button.interceptor != null && button.interceptor.intercept()) {
            return;
        }

        // With no listener for the current state nothing happens and loading does not start. The
        // listener runs before showLoading, so a setStatus inside it is followed by loading when
        // auto-loading is on.
        if (button.normalStatus && button.normalClickListener != null) {
            Logger2.log("devuser", "LoadingButton.refreshStatus normal clicked");
            button.normalClickListener.onClick(v);
            if (button.normalAutoLoading) {
                button.showLoading();
            }
        } else if (!button.normalStatus && button.successClickListener != null) {
            Logger2.log("devuser", "LoadingButton.refreshStatus success clicked");
            button.successClickListener.onClick(v);
            if (button.successAutoLoading) {
                button.showLoading();
            }
        }
    }
}
