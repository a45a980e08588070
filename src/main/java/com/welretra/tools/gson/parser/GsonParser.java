/*
 * Adapts Gson to the JsonParser interface, turning exceptions into a null result or an empty
 * string instead of throwing.
 */
package com.welretra.tools.gson.parser;

import com.welretra.tools.gson.api.JsonParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GsonParser implements JsonParser {

    /**
     * One Gson instance serves every call on this parser.
     */
    private Gson gson = new Gson();

    @Inject public GsonParser() {}

    /**
     * Any exception, such as malformed JSON, is printed and yields null.
     */
    @Override
    public <T> T fromJson(String json, Type clazz) {

        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A serialization failure is printed and yields an empty string.
     */
    @Override
    public String toJson(Object object) {
        String result = "";
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
