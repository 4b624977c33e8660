/*
 * Sends a PatchAppInstanceRequest as a PATCH to /m/v1/app/instance when invoke() runs.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.PatchAppInstanceRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class PatchAppInstanceCall extends Lambda<Call<Void>> implements Function0<Call<Void>> {
    public final PatchAppInstanceRequest request;

    @Override
    public final Call<Void> invoke() {
        // Passes the stored request unchanged. The Void result leaves only the response status for
        // the caller.
        return NetworkClient.retrofit.create(ApiService.class).patchAppInstance(request);
    }

    public PatchAppInstanceCall(PatchAppInstanceRequest request) {
        super(0);
        this.request = request;
    }
}
