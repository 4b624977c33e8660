/*
 * Posts order event data, wrapped in an OrderEventRequest, to /m/v1/events when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.OrderEventRequest;
import com.radiusnetworks.flybuy.api.model.OrderEventRequestData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class OrderEventCall extends Lambda<Call<Void>> implements Function0<Call<Void>> {
    public final OrderEventRequestData data;

    @Override
    public final Call<Void> invoke() {
        // Returns Call<Void>, so the body is discarded. Each invoke wraps the same data in a new
        // request and a new Call.
        return NetworkClient.retrofit.create(ApiService.class).postOrderEvent(new OrderEventRequest(data));
    }

    public OrderEventCall(OrderEventRequestData data) {
        super(0);
        this.data = data;
    }
}
