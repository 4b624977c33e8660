package com.radiusnetworks.flybuy.api.network.interceptors;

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

public final class OfflineCacheInterceptor implements c0 {
    // Rebuilds the request so it is answered from the cache only.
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
        j_2.f("Cache-Control", "name");
        j_2.f("public, only-if-cached, max-stale=60", "value");
        Objects.requireNonNull(headersBuilder);
        j_2.f("Cache-Control", "name");
        j_2.f("public, only-if-cached, max-stale=60", "value");
        a0.b headersCompanion = a0.b;
        headersCompanion.a("Cache-Control");
        headersCompanion.b("public, only-if-cached, max-stale=60", "Cache-Control");
        headersBuilder.f("Cache-Control");
        // By Cache-Control rules, only-if-cached forbids a network fetch. max-stale=60 still
        // accepts a stored response up to 60 seconds past its expiry.
        headersBuilder.c("Cache-Control", "public, only-if-cached, max-stale=60");
        // Without a url the request cannot be rebuilt, so this throws IllegalStateException
        // instead of sending it.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        a0 headers = headersBuilder.d();
        byte[] emptyBytes = m.q0.c_2.a_4;
        j_2.f(tags, "<this>");
        Map immutableTags;
        // Empty tags reuse i_2.b. Others are copied into an unmodifiable LinkedHashMap in
        // insertion order, detached from the caller's map.
        if (tags.isEmpty()) {
            f_2.j();
            immutableTags = i_2.b;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            j_2.e(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        // URL, method, body and tags pass through unchanged. Only the headers differ.
        return chain.a(new h0(url, method, headers, body, immutableTags));
    }
}
