/*
 * Submits a SignUpCustomerRequest to /m/v1/customer/sign_up when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CustomerResponse;
import com.radiusnetworks.flybuy.api.model.SignUpCustomerRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class SignUpCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    public final SignUpCustomerRequest request;

    @Override
    public final Call<CustomerResponse> invoke() {
        // The endpoint uses PATCH, unlike the POST that login uses. The returned Call yields a
        // CustomerResponse and can be executed only once.
        return NetworkClient.retrofit.create(ApiService.class).signUp(request);
    }

    public SignUpCall(SignUpCustomerRequest request) {
        super(0);
        this.request = request;
    }
}
