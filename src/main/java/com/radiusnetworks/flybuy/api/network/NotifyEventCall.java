/*
 * Wraps notify event data in a NotifyEventRequest and posts it to /m/v1/notify/campaign_events
 * when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.NotifyEventData;
import com.radiusnetworks.flybuy.api.model.NotifyEventRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class NotifyEventCall extends Lambda<Call<Void>> implements Function0<Call<Void>> {
    public final NotifyEventData data;

    @Override
    public final Call<Void> invoke() {
        // The response type is Void, so a successful Call carries no body and the caller has only
        // the status to judge the outcome.
        return NetworkClient.retrofit.create(ApiService.class).notifyEvent(new NotifyEventRequest(data));
    }

    public NotifyEventCall(NotifyEventData data) {
        super(0);
        this.data = data;
    }
}
