/*
 * Defers building GET /m/v1/app, and because it holds no state the shared INSTANCE can serve every
 * request.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.AppResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetAppInfoCall extends Lambda<Call<AppResponse>> implements Function0<Call<AppResponse>> {
    /**
     * Can be reused because invoke reads only NetworkClient.retrofit and returns a new Call each
     * time.
     */
    public static final GetAppInfoCall INSTANCE = new GetAppInfoCall();

    @Override
    public final Call<AppResponse> invoke() {
        return NetworkClient.retrofit.create(ApiService.class).getAppInfo();
    }

    public GetAppInfoCall() {
        super(0);
    }
}
