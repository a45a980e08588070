package com.privetix.imagelib.glide;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory. Every get() builds a new GlideImageDisplayer from the provided Application;
 * nothing is cached here.
 */
public final class GlideImageDisplayerFactory implements Factory {
    private static final boolean $assertionsOff = true;

    @Override
    public Object get() {
        return newInstance();
    }

    private final Provider<Application> applicationProvider;

    public GlideImageDisplayerFactory(Provider<Application> applicationProvider) {
        // $assertionsOff is always true, so this never throws; a null provider surfaces only in
        // newInstance.
        if (!$assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    public GlideImageDisplayer newInstance() {
        return new GlideImageDisplayer(applicationProvider.get());
    }

    public static Factory<GlideImageDisplayer> create(Provider<Application> applicationProvider) {
        return new GlideImageDisplayerFactory(applicationProvider);
    }
}
