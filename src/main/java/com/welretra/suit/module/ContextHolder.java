/*
 * Keeps a Context given at construction and hands the same instance back from getContext.
 */
package com.welretra.suit.module;

import android.content.Context;

import javax.inject.Singleton;

public class ContextHolder {
    Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Singleton
    public Context getContext() {
        return context;
    }
}
