/*
 * Defers building the claim-order request: it stores the order code and claim data and creates the
 * PATCH Call only when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.ClaimOrderRequest;
import com.radiusnetworks.flybuy.api.model.ClaimOrderRequestData;
import com.radiusnetworks.flybuy.api.model.OrderResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class ClaimOrderCall extends Lambda<Call<OrderResponse>> implements Function0<Call<OrderResponse>> {
    public final String orderCode;
    public final ClaimOrderRequestData data;

    @Override
    public final Call<OrderResponse> invoke() {
        // Wraps the data in a new ClaimOrderRequest on each invoke, so each invocation yields a
        // fresh, unexecuted Call. NetworkClient.initialize must have run first, or the null
        // retrofit field throws NullPointerException here.
        return NetworkClient.retrofit.create(ApiService.class).claimOrder(orderCode, new ClaimOrderRequest(data));
    }

    public ClaimOrderCall(String orderCode, ClaimOrderRequestData data) {
        super(0);
        this.orderCode = orderCode;
        this.data = data;
    }
}
