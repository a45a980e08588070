/*
 * Wraps an IHttpClient so that each request becomes an RxJava Observable emitting the response
 * body as a String. request and requestAsync only build the Observable: nothing is sent until
 * subscription, and each subscription runs its own request through RequestEmitter or
 * PostRequestEmitter. Both emitters first call checkNetworkAndReport, which fails the stream with
 * ApiException code -100001 when no network is connected or connecting.
 */
package com.welretra.suit.designpattern.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.Header;
import com.welretra.network.httpclient.IHttpClient;
import com.welretra.suit.R;
import com.welretra.suit.designpattern.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * http请求工具类
 * 使用说明 获得HttpRequester->调用request()->传入url和参数 等请求参数
 * ->订阅返回的Observable 等待回调
 */

public class HttpRequester {
    protected IHttpClient client;
    protected Context context;

    final static String TAG = "a";

    public HttpRequester(Context context, IHttpClient client) {
        this.client = client;
        this.context = context;
    }

    /**
     * Sends the request through the client's execute call once subscribed; repeating the
     * subscription sends the request again.
     */
    public Observable<String> request(String path, List<Header> headers, Attributes attributes) {
        return Observable.create(RequestEmitter.create(this, path, headers, attributes));
    }

    /**
     * Same as request, but sends it through the client's enqueue call.
     */
    public Observable<String> requestAsync(String path, List<Header> headers, Attributes attributes) {
        return Observable.create(PostRequestEmitter.create(this, path, headers, attributes));
    }

    public Attributes getRequestConfig() {
        return client.getAttributes();
    }

    //检测网络可用性
    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable here.
        NetworkInfo info = ((ConnectivityManager)
                this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Returns false after reporting the error, so the caller must stop and not emit anything
     * further on this emitter.
     */
    boolean checkNetworkAndReport(ObservableEmitter emitter) {
        if (!isNetworkAvailable()) {
            emitter.onError(new ApiException(-100001, this.context.getString(R.string.no_network)));
            return false;
        } else {
            return true;
        }
    }
}
