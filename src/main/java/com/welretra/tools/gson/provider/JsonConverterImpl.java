/*
 * Converts JSON by delegating to an injected JsonParser, and returns null early for null or empty
 * input. The parser field must be injected before any method is used.
 */
package com.welretra.tools.gson.provider;

import android.text.TextUtils;

import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.api.JsonParser;
import com.welretra.tools.gson.api.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JsonConverterImpl implements JsonConverter {

    @Inject public JsonConverterImpl() {}

    @Inject JsonParser parser;

    @Override public <T> T fromJson(String content, Class<T> clazz) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return parser.fromJson(content, clazz);
    }

    /**
     * Reads T from the token class's first generic interface, so new TypeToken<List<String>>() {}
     * yields List<String>. A token class that does not directly implement TypeToken with a type
     * argument fails the cast to ParameterizedType.
     */
    @Override public <T> T fromJsonGeneric(String content, TypeToken<T> token) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Type type = ((ParameterizedType) token.getClass().getGenericInterfaces()[0])
          .getActualTypeArguments()[0];
        return parser.fromJson(content, type);
    }

    /**
     * Nothing is filtered here; the result comes straight from the parser.
     */
    @Override public String toJson(Object obj) {
        return parser.toJson(obj);
    }
}
