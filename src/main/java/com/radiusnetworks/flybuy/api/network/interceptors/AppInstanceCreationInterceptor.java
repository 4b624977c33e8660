package com.radiusnetworks.flybuy.api.network.interceptors;

import com.radiusnetworks.flybuy.api.FlyBuyApi;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AppInstanceCreationInterceptor implements Interceptor {
    // Makes this install's id on the first request and sends it as App-Instance-ID on every
    // request, so the server can tell installs apart (PATCH app/instance updates that one).
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        if (FlyBuyApi.INSTANCE.getAppInstanceId() == null) {
            FlyBuyApi.INSTANCE.setAppInstanceId(UUID.randomUUID().toString());
        }
        return chain.proceed(chain.request().newBuilder()
            .header("App-Instance-ID", FlyBuyApi.INSTANCE.getAppInstanceId())
            .build());
    }
}
