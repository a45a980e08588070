/*
 * Declares the accessors a singleton-scoped component exposes: two Context values and the
 * Application.
 */
package com.welretra.suit.component;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {

    Context getContext();
    Context getAppContext();
    Application getApplication();

}
