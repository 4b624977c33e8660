/*
 * Sends a SetNewPasswordRequest as a PATCH to /m/v1/customer/password and returns a Call for the
 * customer response.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CustomerResponse;
import com.radiusnetworks.flybuy.api.model.SetNewPasswordRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class SetPasswordCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    public final SetNewPasswordRequest request;

    @Override
    public final Call<CustomerResponse> invoke() {
        // Differs from RequestPasswordCall only by its verb and by expecting a CustomerResponse
        // body instead of none.
        return NetworkClient.retrofit.create(ApiService.class).setPassword(request);
    }

    public SetPasswordCall(SetNewPasswordRequest request) {
        super(0);
        this.request = request;
    }
}
