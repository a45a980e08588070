/*
 * Convenience overloads over HttpRequester. Every get goes to request and every post to
 * requestAsync, with absent headers or parameters passed as null.
 */
package com.privetix.base.network;

import android.content.Context;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.Header;
import com.welretra.network.httpclient.IHttpClient;
import com.welretra.suit.designpattern.request.HttpRequester;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.List;

/**
 * Base of the modules' API classes: fresh parameters from the client, GET through request()
 * and POST through requestAsync(); each call is one response body as a String. A GET answers on
 * the calling thread; a POST answers on OkHttp's, so its answer is handed to the main thread.
 */
public class HttpRepository extends HttpRequester {

    public HttpRepository(Context context, IHttpClient client) {
        super(context, client);
    }

    public Attributes createParams() {
        return getRequestConfig();
    }

    public Observable<String> get(String url) {
        // No headers and no parameters.
        return request(url, null, null);
    }

    public Observable<String> get(String url, Attributes params) {
        return request(url, null, params);
    }

    public Observable<String> get(String url, List<Header> headers, Attributes params) {
        return request(url, headers, params);
    }

    public Observable<String> post(String url, Attributes params) {
        // Goes through the three-argument post so that the switch to the main thread applies here
        // too.
        return post(url, null, params);
    }

    public Observable<String> post(String url, List<Header> headers, Attributes params) {
        // observeOn changes only where results are delivered, not where the request runs.
        return requestAsync(url, headers, params).observeOn(AndroidSchedulers.mainThread());
    }
}
