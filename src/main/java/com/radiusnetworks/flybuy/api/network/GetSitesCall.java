/*
 * Defers a text search over sites with optional paging and filters, sent as GET /m/v1/sites when
 * invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.GetSitesResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetSitesCall extends Lambda<Call<GetSitesResponse>> implements Function0<Call<GetSitesResponse>> {
    /**
     * Every field is a boxed or reference type, so any of them may be null, and Retrofit then
     * leaves that parameter out. With all five null, the request has no query string.
     */
    public final String query;
    public final Integer page;
    public final Integer perPage;
    public final String operationalStatus;
    public final Boolean matchPartnerIdentifier;

    @Override
    public final Call<GetSitesResponse> invoke() {
        // The argument order must match getSites exactly, because page and perPage share a type
        // and swapping them would still compile.
        return NetworkClient.retrofit.create(ApiService.class)
            .getSites(query, page, perPage, operationalStatus, matchPartnerIdentifier);
    }

    public GetSitesCall(
        String query,
        Integer page,
        Integer perPage,
        String operationalStatus,
        Boolean matchPartnerIdentifier
    ) {
        super(0);
        this.query = query;
        this.page = page;
        this.perPage = perPage;
        this.operationalStatus = operationalStatus;
        this.matchPartnerIdentifier = matchPartnerIdentifier;
    }
}
