/*
 * Adapts the ClipboardHelper interface to AppUtils.copyToClipboard, always passing the Application
 * given at construction, which lives as long as the process.
 */
package com.privetix.uilibrary.clipboard;

import android.app.Application;

import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.utils.AppUtils;

/**
 * ClipboardHelper on the application's clipboard service.
 */
public class UiClipboardHelper implements ClipboardHelper {

    private final Application application;

    public UiClipboardHelper(Application application) {
        this.application = application;
    }

    @Override
    public void copyToClipboard(CharSequence charSequence) {
        AppUtils.copyToClipboard(application, charSequence);
    }
}
