/*
 * Subscription logic behind HttpRequester.request, with the same flow as PostRequestEmitter except
 * that it calls the client's execute and does not log failures. The network is checked first;
 * offline, the stream fails and no request is sent. Otherwise the returned handle is stored so
 * that disposing the subscription cancels the call. The callback emits the body and completes, or
 * fails with an ApiException built from the status code and message.
 */
package com.welretra.suit.designpattern.request;

import android.util.Log;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.Cancellable;
import com.welretra.network.api.Header;
import com.welretra.network.http.StringCallback;
import com.welretra.suit.designpattern.exception.ApiException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final class RequestEmitter implements ObservableOnSubscribe {

    private final HttpRequester requester;
    private final String url;
    private final List<Header> headers;
    private final Attributes attributes;

    private RequestEmitter(HttpRequester requester, String url, List<Header> headers, Attributes attributes) {
        this.requester = requester;
        this.url = url;
        this.headers = headers;
        this.attributes = attributes;
    }

    public static ObservableOnSubscribe create(HttpRequester requester, String url, List<Header> headers, Attributes attributes) {
        return new RequestEmitter(requester, url, headers, attributes);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // On false the ApiException has already reached the emitter, so returning here leaves the
        // stream terminated.
        if (!this.requester.checkNetworkAndReport(emitter)) {
            return;
        }

        // Holds the handle from execute; the array lets the anonymous cancel callback read a value
        // assigned after it is created.
        final Cancellable[] cancellables = new Cancellable[1];
        emitter.setCancellable(new io.reactivex.functions.Cancellable() {
            @Override
            public void cancel() {
                // Skips cancelling when disposal happens before execute has returned a handle.
                if (cancellables[0] != null) {
                    cancellables[0].cancel();
                }
            }
        });
        cancellables[0] = this.requester.client.execute(this.url, this.headers, this.attributes, new StringCallback() {
            @Override
            public void onString(String response) {
                // Logs the url with the attribute tag, or with an empty tag when attributes is
                // null.
                Log.i(HttpRequester.TAG, "request:" + url + ":" + (attributes == null? "" : attributes.getTag()));
                Log.i(HttpRequester.TAG, "response:" + response);
                emitter.onNext(response);
                emitter.onComplete();
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Unlike the post variant, failures are passed on without a log line.
                emitter.onError(new ApiException(statusCode, msg));
            }
        });
    }
}
