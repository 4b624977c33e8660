/*
 * Builds the password request POST to /m/v1/customer/password when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.RequestNewPasswordRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class RequestPasswordCall extends Lambda<Call<Void>> implements Function0<Call<Void>> {
    public final RequestNewPasswordRequest request;

    @Override
    public final Call<Void> invoke() {
        // Same path as SetPasswordCall, but a POST with no response body, so the verb alone
        // selects this operation.
        return NetworkClient.retrofit.create(ApiService.class).requestPassword(request);
    }

    public RequestPasswordCall(RequestNewPasswordRequest request) {
        super(0);
        this.request = request;
    }
}
