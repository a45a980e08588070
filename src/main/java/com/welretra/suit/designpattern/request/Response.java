/*
 * Generic envelope for JSON replies with a "msg" string, a typed "data" payload and an integer
 * "code", parsed and printed with Gson.
 */
package com.welretra.suit.designpattern.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class Response<T> {
    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public T data;

    /**
     * Stays -1 when the JSON has no "code" field, because Gson keeps the field initializer when it
     * builds the object through the no-argument constructor.
     */
    @SerializedName("code")
    public int code = -1;

    /**
     * Builds a new Gson on every call; use the two-argument overload to reuse a configured
     * instance.
     */
    public static <T> Response<T> fromJson(String jsonStr,
                                           TypeToken<Response<T>> t) {
        return fromJson(new Gson(), jsonStr, t);
    }

    public static <T> Response<T> fromJson(Gson gson, String jsonStr,
                                           TypeToken<Response<T>> t) {
        // The TypeToken supplies the full generic type, so data is parsed as T rather than as a
        // generic map.
        return gson.fromJson(jsonStr, t.getType());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
