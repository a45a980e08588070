/*
 * Declares a singleton-scoped component that exposes the app-wide HTTP client, the image displayer
 * and two JSON helpers to components depending on it, on top of what AppComponent already
 * provides.
 */
package com.welretra.suit.di.component;

import com.privetix.imagelib.module.ImageDisplayer;
import com.welretra.network.api.HttpClient2;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;

import javax.inject.Singleton;

/**
 * Extends the base component with app-wide bindings that dependent components can read.
 */
@Singleton
public interface BaseAppComponent extends com.welretra.suit.component.AppComponent {

    HttpClient2 networkClient();

    ImageDisplayer imageLoader();

    JsonConverter jsonParser();

    JsonParser gsonParser();
}
