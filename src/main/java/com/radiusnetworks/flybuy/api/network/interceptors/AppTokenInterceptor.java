package com.radiusnetworks.flybuy.api.network.interceptors;

import com.radiusnetworks.flybuy.api.FlyBuyApi;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import k.q.f_2;
import k.q.i_2;
import k.v.c.j_2;

import m.a0;
import m.b0;
import m.c0;
import m.h0;
import m.k0;
import m.l0;

public final class AppTokenInterceptor implements c0 {
    // Rebuilds the request with the App-Token header set.
    @Override
    public final l0 intercept(c0.a chain) throws IOException {
        j_2.f(chain, "chain");
        h0 request = chain.b();
        Objects.requireNonNull(request);
        j_2.f(request, "request");
        new LinkedHashMap<>();
        b0 url = request.a_4;
        String method = request.b;
        k0 body = request.d_4;
        Map tags;
        if (request.e_3.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = f_2.M(request.e_3);
        }
        a0.a headersBuilder = request.c.d();
        // The key is read on every request, so a changed key applies to the next call without
        // rebuilding the client.
        String appTokenKey = FlyBuyApi.INSTANCE.getAppTokenKey();
        j_2.f("App-Token", "name");
        j_2.f(appTokenKey, "value");
        Objects.requireNonNull(headersBuilder);
        j_2.f("App-Token", "name");
        j_2.f(appTokenKey, "value");
        a0.b headersCompanion = a0.b;
        headersCompanion.a("App-Token");
        headersCompanion.b(appTokenKey, "App-Token");
        headersBuilder.f("App-Token");
        headersBuilder.c("App-Token", appTokenKey);
        // A request with no url cannot be rebuilt, so this throws IllegalStateException instead of
        // sending it.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        a0 headers = headersBuilder.d();
        byte[] emptyBytes = m.q0.c_2.a_4;
        j_2.f(tags, "<this>");
        Map immutableTags;
        // Empty tags reuse i_2.b. Other tags are copied into an unmodifiable LinkedHashMap that
        // keeps insertion order, so later edits to tags cannot reach the new request.
        if (tags.isEmpty()) {
            f_2.j();
            immutableTags = i_2.b;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            j_2.e(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        // URL, method, body and tags carry over from the incoming request. Only the headers
        // differ.
        return chain.a(new h0(url, method, headers, body, immutableTags));
    }
}
