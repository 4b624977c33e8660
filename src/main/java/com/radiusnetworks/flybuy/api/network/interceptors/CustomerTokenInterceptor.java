/*
 * OkHttp interceptor that reads FlyBuyApi.customerApiToken again on every request, so a token set
 * or cleared takes effect on the next call.
 */
package com.radiusnetworks.flybuy.api.network.interceptors;

import com.radiusnetworks.flybuy.api.FlyBuyApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CustomerTokenInterceptor implements Interceptor {
    // Sends the current customer's API token as "Authorization: Bearer <token>" when there is one.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = FlyBuyApi.INSTANCE.getCustomerApiToken();
        if (token == null) {
            return chain.proceed(request);
        }
        // header() replaces any Authorization header the request already had instead of adding a
        // second one.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
