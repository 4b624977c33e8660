/*
 * Builds the GET /m/v1/orders listing Call when invoke() runs and keeps no state.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.GetOrdersResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetOrdersCall extends Lambda<Call<GetOrdersResponse>> implements Function0<Call<GetOrdersResponse>> {
    /**
     * Shared instance. Each invoke creates a new proxy with retrofit.create and a new Call, so
     * nothing is cached between invocations.
     */
    public static final GetOrdersCall INSTANCE = new GetOrdersCall();

    @Override
    public final Call<GetOrdersResponse> invoke() {
        return NetworkClient.retrofit.create(ApiService.class).getOrders();
    }

    public GetOrdersCall() {
        super(0);
    }
}
