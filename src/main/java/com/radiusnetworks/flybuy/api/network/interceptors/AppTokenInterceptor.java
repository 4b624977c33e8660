package com.radiusnetworks.flybuy.api.network.interceptors;

import com.radiusnetworks.flybuy.api.FlyBuyApi;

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

public final class AppTokenInterceptor implements Interceptor {
    // Rebuilds the request with the App-Token header set.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Intrinsics.checkNotNullParameter(request, "request");
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Map tags;
        if (request.getTags$okhttp().isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = MapsKt.toMutableMap(request.getTags$okhttp());
        }
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // The token is read on every request, so a changed token applies to the next call without
        // rebuilding the client.
        String appToken = FlyBuyApi.INSTANCE.getAppToken();
        Intrinsics.checkNotNullParameter("App-Token", "name");
        Intrinsics.checkNotNullParameter(appToken, "value");
        headersBuilder.removeAll("App-Token");
        headersBuilder.add("App-Token", appToken);
        // A request with no url cannot be rebuilt, so this throws IllegalStateException instead of
        // sending it.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        Intrinsics.checkNotNullParameter(tags, "<this>");
        Map immutableTags;
        // Empty tags reuse the shared empty map. Other tags are copied into an unmodifiable
        // LinkedHashMap that keeps insertion order, so later edits to tags cannot reach the new
        // request.
        if (tags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            Intrinsics.checkNotNullExpressionValue(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        // URL, method, body and tags carry over from the incoming request. Only the headers
        // differ.
        return chain.proceed(new Request(url, method, headers, body, immutableTags));
    }
}
