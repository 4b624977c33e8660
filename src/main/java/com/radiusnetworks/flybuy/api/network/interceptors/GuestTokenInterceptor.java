package com.radiusnetworks.flybuy.api.network.interceptors;

import com.radiusnetworks.flybuy.api.FlyBuyApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class GuestTokenInterceptor implements Interceptor {
    // Without a customer, sends the Guest-Token the server handed out last, and keeps any new one
    // the server returns.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String guestToken = FlyBuyApi.INSTANCE.getGuestToken();
        if (FlyBuyApi.INSTANCE.getCustomerApiToken() == null && guestToken != null) {
            request = request.newBuilder().header("Guest-Token", guestToken).build();
        }
        Response response = chain.proceed(request);
        String issued = response.header("Guest-Token");
        if (issued != null) {
            FlyBuyApi.INSTANCE.setGuestToken(issued);
        }
        return response;
    }
}
