/*
 * Defers the nearby notify sites request, keeping the coordinates as doubles and turning them into
 * query strings only when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.GetNotifySitesResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetNotifySitesCall extends Lambda<Call<GetNotifySitesResponse>> implements Function0<Call<GetNotifySitesResponse>> {
    public final double latitude;
    public final double longitude;
    public final float radius;

    @Override
    public final Call<GetNotifySitesResponse> invoke() {
        // String.valueOf gives each double Java's default text, so 41.8781 becomes "41.8781", and
        // a radius of 5f is sent as 5.0. All three values are primitives, so every request carries
        // all three parameters.
        return NetworkClient.retrofit.create(ApiService.class)
            .getNotifySites(String.valueOf(latitude), String.valueOf(longitude), radius);
    }

    public GetNotifySitesCall(
        double latitude,
        double longitude,
        float radius
    ) {
        super(0);
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
