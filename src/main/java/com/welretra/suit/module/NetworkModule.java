/*
 * Dagger module that assembles an OkHttpClientAdapter for network requests. It combines a 10 MiB
 * disk cache in the app cache directory, a cookie jar kept in SharedPreferences, the request
 * options, an optional header provider and the SSL settings from an SslConfig. The two-argument
 * constructor leaves the header provider null and uses a default SslConfig; the four-argument one
 * replaces both.
 */
package com.welretra.suit.module;

import android.content.Context;

import com.welretra.network.api.HeaderProvider;
import com.welretra.network.api.HttpClient2;
import com.welretra.network.api.RequestOptions;
import com.welretra.network.api.SslConfig;
import com.welretra.network.http.DiskCache;
import com.welretra.network.http.OkHttpClientAdapter;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;

import javax.inject.Singleton;

public class NetworkModule {

    private String baseUrl;
    private RequestOptions loggingConfig;
    private HeaderProvider interceptor;
    /**
     * Used when a module is built with the two-argument constructor; the four-argument constructor
     * overwrites it with whatever it is given, null included.
     */
    private SslConfig defaultConfig = new SslConfig();

    public NetworkModule(String baseUrl, RequestOptions loggingConfig) {
        this.baseUrl = baseUrl;
        this.loggingConfig = loggingConfig;
    }

    public NetworkModule(String baseUrl, HeaderProvider interceptor, RequestOptions loggingConfig, SslConfig defaultConfig) {
        this(baseUrl, loggingConfig);
        // Called after this(...), so these assignments replace the defaults left by the
        // two-argument constructor.
        this.interceptor = interceptor;
        this.defaultConfig = defaultConfig;
    }

    @Singleton
    HttpClient2 provideClient(Context context) {
        // 10 * 1024 * 1024 = 10,485,760 bytes is the size limit passed to DiskCache.
        final int DEFAULT_DISK_USAGE_BYTES = 10 * 1024 * 1024;
        File httpCacheDir = context.getCacheDir();
        // SharedPrefsCookiePersistor keeps cookies in SharedPreferences, so cookies set by servers
        // survive an app restart.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        OkHttpClientAdapter.Builder builder = new OkHttpClientAdapter.Builder();
        DiskCache diskCache = new DiskCache(httpCacheDir, DEFAULT_DISK_USAGE_BYTES);
        // loggingConfig is read here without a null check, so passing null for it fails at this
        // point with a NullPointerException.
        OkHttpClientAdapter client = builder
                .setContext(context)
                .setCache(diskCache)
                .setRequestOptions(loggingConfig)
                .setCookieJar(cookieJar)
                .setHeaderProvider(interceptor)
                .setBaseUrl(loggingConfig.getCacheKey())
                .setHostnameVerifier(defaultConfig.getHostnameVerifier())
                .setSslSocketFactory(defaultConfig.getSslSocketFactory())
                .setTrustManager(defaultConfig.getTrustManager())
                .build();
        client.setUserAgent(this.baseUrl);
        return client;
    }
}
