/*
 * Declares conversion between JSON text and objects, by class or by a generic type token.
 */
package com.welretra.tools.gson.api;

public interface JsonConverter {

    <T> T fromJson(String content, Class<T> clazz);

    <T> T fromJsonGeneric(String content, TypeToken<T> token);

    String toJson(Object obj);
}
