/*
 * Dagger module built around one Application instance, providing it directly and as its
 * application-wide Context.
 */
package com.welretra.suit.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Singleton
    Application provideApplication() {
        return this.application;
    }

    @Singleton
    public Context provideAppContext() {
        // Returns the application context rather than the Application object, so this Context
        // lives as long as the process.
        return this.application.getApplicationContext();
    }
}
