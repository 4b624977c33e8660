/*
 * Sends a LoginRequest to POST /m/v1/customer/sign_in and yields the Call for the customer
 * response on invoke().
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CustomerResponse;
import com.radiusnetworks.flybuy.api.model.LoginRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class LoginCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    public final LoginRequest request;

    @Override
    public final Call<CustomerResponse> invoke() {
        // A fresh Call on each invoke lets a caller retry the same login, because a Retrofit Call
        // executes only once.
        return NetworkClient.retrofit.create(ApiService.class).login(request);
    }

    public LoginCall(LoginRequest request) {
        super(0);
        this.request = request;
    }
}
