/*
 * Defers building GET /m/v1/customer and produces a new Call from the current
 * NetworkClient.retrofit each time invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.CustomerResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class GetCustomerCall extends Lambda<Call<CustomerResponse>> implements Function0<Call<CustomerResponse>> {
    /**
     * Shared instance. Because invoke reads retrofit when it runs, it picks up whatever client the
     * latest initialize installed.
     */
    public static final GetCustomerCall INSTANCE = new GetCustomerCall();

    @Override
    public final Call<CustomerResponse> invoke() {
        return NetworkClient.retrofit.create(ApiService.class).getCustomer();
    }

    public GetCustomerCall() {
        super(0);
    }
}
