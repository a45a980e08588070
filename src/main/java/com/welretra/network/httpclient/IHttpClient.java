/*
 * Declares two request methods with identical parameters, one finishing before it returns and one
 * running in the background, so callers can switch between them without changing arguments. Each
 * returns a Cancellable that lets the caller stop the request.
 */
package com.welretra.network.httpclient;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.Cancellable;
import com.welretra.network.api.Header;
import com.welretra.network.api.ResponseCallback;

import java.util.List;

/**
 * HTTP client: execute sends a GET with the attributes as its query and returns once the callback
 * has run; enqueue posts the attributes as a form (multipart when one is a file) in the background.
 */
public interface IHttpClient {
    Attributes getAttributes();

    Cancellable execute(String url, List<Header> headers, Attributes attributes, ResponseCallback callback);

    Cancellable enqueue(String url, List<Header> headers, Attributes attributes, ResponseCallback callback);
}
