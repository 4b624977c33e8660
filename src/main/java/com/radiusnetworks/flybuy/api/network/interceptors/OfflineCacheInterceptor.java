/*
 * Forces each request passing through to be answered only from the HTTP cache, by copying it with
 * a replaced Cache-Control header. The URL, method, body and tags are carried over unchanged. Any
 * existing Cache-Control values are removed before the new one is added, so only one remains. The
 * rebuilt request is then passed down the chain.
 */
package com.radiusnetworks.flybuy.api.network.interceptors;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OfflineCacheInterceptor implements Interceptor {
    // Rebuilds the request so it is answered from the cache only.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Intrinsics.checkNotNullParameter(request, "request");
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Map tags;
        // A mutable map is built either way, so the copy made below never shares the request's own
        // tag map.
        if (request.getTags$okhttp().isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = MapsKt.toMutableMap(request.getTags$okhttp());
        }
        Headers.Builder headersBuilder = request.headers().newBuilder();
        Intrinsics.checkNotNullParameter("Cache-Control", "name");
        Intrinsics.checkNotNullParameter("public, only-if-cached, max-stale=60", "value");
        headersBuilder.removeAll("Cache-Control");
        // only-if-cached makes OkHttp answer from the cache, or return a 504 without using the
        // network. max-stale=60 accepts entries up to 60 seconds past expiry.
        headersBuilder.add("Cache-Control", "public, only-if-cached, max-stale=60");
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        Intrinsics.checkNotNullParameter(tags, "<this>");
        Map immutableTags;
        // Empty tags reuse the shared empty map. Others are copied into an unmodifiable
        // LinkedHashMap in insertion order, detached from the caller's map.
        if (tags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            Intrinsics.checkNotNullExpressionValue(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        return chain.proceed(new Request(url, method, headers, body, immutableTags));
    }
}
