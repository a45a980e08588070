package com.welretra.network.http;

import android.content.Context;

import com.welretra.network.api.Attributes;
import com.welretra.network.api.Cancellable;
import com.welretra.network.api.Header;
import com.welretra.network.api.HeaderProvider;
import com.welretra.network.api.HttpClient2;
import com.welretra.network.api.RequestOptions;
import com.welretra.network.api.ResponseCallback;
import com.privetix.netmonitorsdk.NetMonitorSdk;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpClient2 on OkHttp. execute sends a GET on the calling thread; enqueue sends a POST on
 * OkHttp's threads. A failure without a response is reported with code ERROR_IO.
 */
public class OkHttpClientAdapter implements HttpClient2 {
    public static final int ERROR_IO = -1;

    private final OkHttpClient client;
    private final HeaderProvider headerProvider;
    private final String baseUrl;
    private String userAgent;

    private OkHttpClientAdapter(OkHttpClient client, HeaderProvider headerProvider, String baseUrl) {
        this.client = client;
        this.headerProvider = headerProvider;
        this.baseUrl = baseUrl;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Attributes getAttributes() {
        return new RequestParams();
    }

    @Override
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    @Override
    public Cancellable execute(String url, List<Header> headers, Attributes attributes, ResponseCallback callback) {
        final Call call = client.newCall(params(attributes).appendQuery(resolve(url), newBuilder(headers)));
        try (Response response = call.execute()) {
            deliver(response, callback);
        } catch (IOException e) {
            callback.onError(ERROR_IO, e.getMessage());
        }
        return call::cancel;
    }

    @Override
    public Cancellable enqueue(String url, List<Header> headers, Attributes attributes, final ResponseCallback callback) {
        final Call call = client.newCall(params(attributes).buildRequest(newBuilder(headers).url(resolve(url)), callback));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing.
                if (!call.isCanceled()) {
                    callback.onError(ERROR_IO, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(response, callback);
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
        return call::cancel;
    }

    private static void deliver(Response response, ResponseCallback callback) throws IOException {
        if (response.isSuccessful()) {
            byte[] body = response.body().bytes();
            callback.onSuccess(body);
        } else {
            callback.onError(response.code(), response.message());
        }
    }

    private static RequestParams params(Attributes attributes) {
        return attributes == null ? new RequestParams() : (RequestParams) attributes;
    }

    /** A relative path is taken against the base URL. */
    private String resolve(String url) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        HttpUrl resolved = base == null ? null : base.resolve(url);
        return resolved == null ? url : resolved.toString();
    }

    private Request.Builder newBuilder(List<Header> headers) {
        Request.Builder builder = new Request.Builder();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (headerProvider != null) {
            addHeaders(builder, headerProvider.getHeaders());
        }
        addHeaders(builder, headers);
        return builder;
    }

    private static void addHeaders(Request.Builder builder, List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
    }

    public static class Builder {
        private Context context;
        private DiskCache cache;
        private RequestOptions requestOptions;
        private CookieJar cookieJar;
        private HeaderProvider headerProvider;
        private String baseUrl;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCache(DiskCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setRequestOptions(RequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder setHeaderProvider(HeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder setTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        public OkHttpClientAdapter build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (cache != null && requestOptions != null && requestOptions.isCacheable()) {
                builder.cache(cache.cache);
            }
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            if (sslSocketFactory != null && trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }
            if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier);
            }
            // the net monitor times the app's calls through this builder (its URL-handler hook stays off)
            NetMonitorSdk.init(context, builder, false);
            return new OkHttpClientAdapter(builder.build(), headerProvider, baseUrl);
        }
    }
}
