/*
 * Keeps only the order creation data and wraps it in a CreateOrderRequest when invoke() is called.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CreateOrderRequest;
import com.radiusnetworks.flybuy.api.model.CreateOrderRequestData;
import com.radiusnetworks.flybuy.api.model.OrderResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class CreateOrderCall extends Lambda<Call<OrderResponse>> implements Function0<Call<OrderResponse>> {
    public final CreateOrderRequestData data;

    @Override
    public final Call<OrderResponse> invoke() {
        // A Retrofit Call can be executed only once. Building a new request and Call on each
        // invoke therefore lets the same instance be invoked again to retry.
        return NetworkClient.retrofit.create(ApiService.class).createOrder(new CreateOrderRequest(data));
    }

    public CreateOrderCall(CreateOrderRequestData data) {
        super(0);
        this.data = data;
    }
}
