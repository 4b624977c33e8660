/*
 * Wraps an OkHttp disk cache with a 10 MiB limit, stored in a fixed-name subdirectory of the given
 * directory.
 */
package com.radiusnetworks.flybuy.api.network.common;

import java.io.File;

import okhttp3.Cache;

public final class ApiCache {
    /**
     * 10485760 is 10 × 1024 × 1024. Entries go in a subdirectory under cacheDir.
     */
    public static final long MAX_CACHE_SIZE = 10485760L;
    /**
     * Public so callers can attach it to an OkHttp client; OkHttp evicts old entries once the size
     * limit is passed.
     */
    public final Cache cache;

    public ApiCache(File cacheDir) {
        this.cache = new Cache(new File(cacheDir.getAbsolutePath(), "com.radiusnetworks.flybuy.api"), MAX_CACHE_SIZE);
    }
}
