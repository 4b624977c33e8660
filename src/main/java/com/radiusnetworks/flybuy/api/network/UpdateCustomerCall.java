/*
 * Sends an UpdateCustomerRequest as a PATCH to /m/v1/customer when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CustomerResponse;
import com.radiusnetworks.flybuy.api.model.UpdateCustomerRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class UpdateCustomerCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    public final UpdateCustomerRequest request;

    @Override
    public final Call<CustomerResponse> invoke() {
        // Shares its path with GetCustomerCall and CreateCustomerCall, and only the PATCH verb
        // makes this an update. Each invoke makes a new Call.
        return NetworkClient.retrofit.create(ApiService.class).updateCustomer(request);
    }

    public UpdateCustomerCall(UpdateCustomerRequest request) {
        super(0);
        this.request = request;
    }
}
