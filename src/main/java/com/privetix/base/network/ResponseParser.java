/*
 * Turns the JSON text of an API answer into a typed envelope and, for parse, into its data or an
 * ApiException. parseResponse reads the envelope with one shared Gson, and dataOf then checks its
 * code. parseError and getErrorCode turn any Throwable from a request into text and a number that
 * can be shown.
 */
package com.privetix.base.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.welretra.suit.designpattern.exception.ApiException;
import com.welretra.suit.designpattern.exception.ApiRuntimeException;
import com.welretra.suit.designpattern.request.Response;

/**
 * Reads the {code, msg, data} envelope of the API's answers, and the code and message of a
 * failed request.
 */
public class ResponseParser {
    private static final Gson GSON = new Gson();

    /** The whole envelope; a String data is the data's JSON text. */
    public static <T> ResponseEntity<T> parseResponse(String json, Class<T> cls) {
        // The anonymous TypeToken subclass keeps the generic type at run time. data is first read
        // as a raw JsonElement so that it can be typed afterwards. json must hold an envelope
        // object, because raw is read below without a null check.
        ResponseEntity<JsonElement> raw = GSON.fromJson(json, new TypeToken<ResponseEntity<JsonElement>>() {
        }.getType());
        ResponseEntity<T> response = new ResponseEntity<>();
        response.code = raw.code;
        response.message = raw.message;
        JsonElement data = raw.data;
        if (data != null && !data.isJsonNull()) {
            if (cls == String.class) {
                // Example: "data":"ok" gives ok without quotes, "data":5 gives "5", and
                // "data":{"a":1} gives {"a":1}. A missing or JSON-null data is left as a new
                // ResponseEntity has it.
                response.data = cls.cast(data.isJsonPrimitive() ? data.getAsString() : data.toString());
            } else {
                response.data = GSON.fromJson(data, cls);
            }
        }
        return response;
    }

    /**
     * This form is for data types a Class cannot express, such as lists; Gson fills the whole
     * envelope in one step.
     */
    public static <T> Response<T> parseResponse(String json, TypeToken<Response<T>> type) {
        return GSON.fromJson(json, type.getType());
    }

    /** The data of a code-0 answer; any other code is thrown as an ApiException. */
    public static <T> T parse(String json, Class<T> cls) throws ApiException {
        return dataOf(parseResponse(json, cls));
    }

    public static <T> T parse(String json, TypeToken<Response<T>> type) throws ApiException {
        return dataOf(parseResponse(json, type));
    }

    private static <T> T dataOf(Response<T> response) throws ApiException {
        // A code-0 answer that has no data returns null, not an error.
        if (response.code != 0) {
            throw new ApiException(response.code, response.message);
        }
        return response.data;
    }

    public static String parseError(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        // Throwable.toString gives at least the class name, so an exception without a message
        // still yields some text.
        return throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
    }

    /** The server's code of an API error; -1 for any other failure. */
    public static int getErrorCode(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return ((ApiException) throwable).getCode();
        }
        if (throwable instanceof ApiRuntimeException) {
            return ((ApiRuntimeException) throwable).getCode();
        }
        // A null throwable also gives -1, because instanceof is false for null.
        return -1;
    }
}
