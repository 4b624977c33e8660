/*
 * Defers building the notify campaigns request, which needs no parameters.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.GetNotifyCampaignsResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetNotifyCampaignsCall extends Lambda<Call<GetNotifyCampaignsResponse>> implements Function0<Call<GetNotifyCampaignsResponse>> {
    /**
     * One shared instance is enough because there are no fields. Each invoke still yields a
     * distinct Call, which matters because a Retrofit Call can be executed only once.
     */
    public static final GetNotifyCampaignsCall INSTANCE = new GetNotifyCampaignsCall();

    @Override
    public final Call<GetNotifyCampaignsResponse> invoke() {
        return NetworkClient.retrofit.create(ApiService.class).getNotifyCampaigns();
    }

    public GetNotifyCampaignsCall() {
        super(0);
    }
}
