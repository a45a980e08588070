/*
 * Connects the injection graph to GlideImageLoader. create wraps an Application provider, and
 * get() and newInstance() read that provider when they are called, not at construction.
 */
package com.privetix.imagelib.glide;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory. Every get() builds a new GlideImageLoader from the provided Application;
 * nothing is cached here.
 */
public final class GlideFactory implements Factory {
    private static final boolean $assertionsOff = true;

    @Override
    public Object get() {
        return newInstance();
    }

    private final Provider<Application> applicationProvider;

    public GlideFactory(Provider<Application> applicationProvider) {
        // $assertionsOff is always true, so this never throws; a null provider surfaces only in
        // newInstance.
        if (!$assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    public GlideImageLoader newInstance() {
        // Whatever Application the provider yields at this moment becomes the loader's fallback
        // context.
        return new GlideImageLoader(applicationProvider.get());
    }

    public static Factory<GlideImageLoader> create(Provider<Application> applicationProvider) {
        return new GlideFactory(applicationProvider);
    }
}
