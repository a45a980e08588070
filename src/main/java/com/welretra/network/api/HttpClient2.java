package com.welretra.network.api;

import com.welretra.network.httpclient.IHttpClient;

/**
 * The app's HTTP client.
 */
public interface HttpClient2 extends IHttpClient {

    /** Cancels every request that is queued or running. */
    void cancelAll();
}
