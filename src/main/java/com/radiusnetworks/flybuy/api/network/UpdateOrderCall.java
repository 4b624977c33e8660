/*
 * Defers replacing an order: it holds the order code and update data and builds the PUT
 * /m/v1/orders/{code} Call when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.OrderResponse;
import com.radiusnetworks.flybuy.api.model.UpdateOrderRequest;
import com.radiusnetworks.flybuy.api.model.UpdateOrderRequestData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class UpdateOrderCall extends Lambda<Call<OrderResponse>> implements Function0<Call<OrderResponse>> {
    public final String orderCode;
    public final UpdateOrderRequestData data;

    @Override
    public final Call<OrderResponse> invoke() {
        // Uses PUT on the same path that ClaimOrderCall reaches with PATCH. The code fills the
        // path segment, and the data is wrapped in a new UpdateOrderRequest on every invoke.
        return NetworkClient.retrofit.create(ApiService.class).updateOrder(orderCode, new UpdateOrderRequest(data));
    }

    public UpdateOrderCall(String orderCode, UpdateOrderRequestData data) {
        super(0);
        this.orderCode = orderCode;
        this.data = data;
    }
}
