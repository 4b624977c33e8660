/*
 * Defers a location-based site search. It holds coordinates, a radius and optional paging and
 * status filters, and builds the GET /m/v1/sites Call when invoke() runs. The coordinates stay
 * doubles until that point, when they become query strings.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.GetSitesResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetSitesByLocationCall extends Lambda<Call<GetSitesResponse>> implements Function0<Call<GetSitesResponse>> {
    public final double latitude;
    public final double longitude;
    public final float radius;
    /**
     * Boxed so they can be null, and Retrofit leaves a null page, perPage or operationalStatus out
     * of the query string.
     */
    public final Integer page;
    public final Integer perPage;
    public final String operationalStatus;

    @Override
    public final Call<GetSitesResponse> invoke() {
        // Example: latitude 41.8781, radius 10f, page 2 and a null perPage give latitude=41.8781,
        // the longitude, radius=10.0 and page=2, with no per parameter.
        return NetworkClient.retrofit.create(ApiService.class)
            .getSitesByLocation(
                String.valueOf(latitude),
                String.valueOf(longitude),
                radius,
                page,
                perPage,
                operationalStatus
            );
    }

    public GetSitesByLocationCall(
        double latitude,
        double longitude,
        float radius,
        Integer page,
        Integer perPage,
        String operationalStatus
    ) {
        super(0);
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.page = page;
        this.perPage = perPage;
        this.operationalStatus = operationalStatus;
    }
}
