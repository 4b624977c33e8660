/*
 * Builds the Retrofit instance that every call class in this package reads from the static
 * retrofit field. initialize must run before any invoke(), and calling it again replaces the
 * instance for Calls built afterwards. The client uses the cache that ApiCache builds for
 * cacheDir, 30-second connect and read timeouts, Gson conversion and a chain of token and cache
 * interceptors.
 */
package com.radiusnetworks.flybuy.api.network;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.radiusnetworks.flybuy.api.network.common.ApiCache;
import com.radiusnetworks.flybuy.api.network.interceptors.AppInstanceCreationInterceptor;
import com.radiusnetworks.flybuy.api.network.interceptors.AppTokenInterceptor;
import com.radiusnetworks.flybuy.api.network.interceptors.CustomerTokenInterceptor;
import com.radiusnetworks.flybuy.api.network.interceptors.GuestTokenInterceptor;
import com.radiusnetworks.flybuy.api.network.interceptors.OfflineCacheInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkClient {
    /**
     * Null until initialize runs, and the call classes dereference it directly.
     */
    public static Retrofit retrofit;

    public static final void initialize(String baseUrl, File cacheDir) {
        ApiCache apiCache = new ApiCache(cacheDir);
        // OkHttp runs application interceptors in the order they are added, so AppTokenInterceptor
        // sees each request first and GuestTokenInterceptor last. OfflineCacheInterceptor is a
        // network interceptor, so OkHttp does not invoke it for responses served from the cache.
        Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .client(
                new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .followSslRedirects(true)
                    .cache(apiCache.cache)
                    .addNetworkInterceptor(new OfflineCacheInterceptor())
                    .addInterceptor(new AppTokenInterceptor())
                    .addInterceptor(new AppInstanceCreationInterceptor())
                    .addInterceptor(new CustomerTokenInterceptor())
                    .addInterceptor(new GuestTokenInterceptor())
                    .build()
            );
        retrofit = builder.build();
    }
}
