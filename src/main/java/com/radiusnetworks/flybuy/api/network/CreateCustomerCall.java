/*
 * Holds a ready CreateCustomerRequest and turns it into the POST /m/v1/customer Call when invoke()
 * runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CreateCustomerRequest;
import com.radiusnetworks.flybuy.api.model.CustomerResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class CreateCustomerCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    public final CreateCustomerRequest request;

    @Override
    public final Call<CustomerResponse> invoke() {
        // Passes the stored request object through as it is, unlike the order calls that wrap
        // their data. Each invoke makes a new Retrofit proxy and a new Call.
        return NetworkClient.retrofit.create(ApiService.class).createCustomer(request);
    }

    public CreateCustomerCall(CreateCustomerRequest request) {
        super(0);
        this.request = request;
    }
}
