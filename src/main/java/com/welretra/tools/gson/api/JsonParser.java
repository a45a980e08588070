/*
 * Declares the lower-level JSON conversion by reflected Type that JsonConverterImpl delegates to.
 */
package com.welretra.tools.gson.api;

import java.lang.reflect.Type;

public interface JsonParser {

    <T> T fromJson(String json, Type type);

    String toJson(Object object);
}
