/*
 * Fetches one order by its code through the /edit endpoint, with the Call built when invoke()
 * runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.OrderResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetOrderCall extends Lambda<Call<OrderResponse>> implements Function0<Call<OrderResponse>> {
    public final String code;

    @Override
    public final Call<OrderResponse> invoke() {
        // The code goes into the path segment, and Retrofit rejects a null code with
        // IllegalArgumentException.
        return NetworkClient.retrofit.create(ApiService.class).getOrder(code);
    }

    public GetOrderCall(String code) {
        super(0);
        this.code = code;
    }
}
