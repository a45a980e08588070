/*
 * Maps each concrete helper to the interface callers use by returning the injected instance
 * unchanged. The three factories in this package call these methods, and @Singleton asks the
 * injector to reuse one instance per scope.
 */
package com.welretra.suit.di.module;

import com.privetix.imagelib.glide.GlideImageLoader;
import com.privetix.imagelib.module.ImageDisplayer;
import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;
import com.welretra.tools.gson.parser.GsonParser;
import com.welretra.tools.gson.provider.JsonConverterImpl;

import javax.inject.Singleton;

public class SuitModule {

    @Singleton
    public ImageDisplayer provideImageLoader(GlideImageLoader imageLoader) {
        return imageLoader;
    }

    @Singleton
    public JsonConverter provideJsonParser(JsonConverterImpl jsonParser) {
        return jsonParser;
    }

    @Singleton
    public JsonParser provideGsonParser(GsonParser parser) {
        return parser;
    }
}
