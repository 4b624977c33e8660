package com.radiusnetworks.flybuy.api.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

/**
 * This is used to access the data returned from the block passed on the constructor.
 * The Call returned by the block is only created when invoke() is called.
 */
public final class LazyResponseCall extends Lambda<Call<Object>> implements Function0<Call<Object>> {
    public final Function0<Call<Object>> block;

    @Override
    public final Call<Object> invoke() {
        // block runs again on every invoke(), and nothing is cached between calls.
        return block.invoke();
    }

    /**
     * The raw double cast drops the wildcard without any runtime check, so a block returning
     * another Call type is stored as it is.
     */
    @SuppressWarnings("unchecked")
    public LazyResponseCall(Function0<? extends Call<Object>> block) {
        super(0);
        this.block = (Function0<Call<Object>>) (Function0) block;
    }
}
