/*
 * Sorts a Retrofit response into one of three result types that share a status code: empty
 * success, success with a body, or error. Companion.create takes the status from the raw OkHttp
 * response and then branches on success. Error bodies are parsed as JSON into a map from field to
 * messages. A fixed fallback is used when the body is absent or cannot be parsed.
 */
package com.radiusnetworks.flybuy.api.network.common;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.radiusnetworks.flybuy.api.model.ErrorResponse;

import java.io.IOException;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

@Keep
public abstract class ApiResponse<T> {
    public static final Companion Companion = new Companion();
    /**
     * Status of the raw response, except -2 when an error body could not be parsed.
     */
    private final int code;

    protected ApiResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static final class Companion {
        /**
         * Responses where response.isSuccessful() holds become empty or success results. All others
         * become ApiErrorResponse carrying parsed errors and the "App-Upgrade-URL" header.
         */
        public final <T> ApiResponse<T> create(Response<T> response) throws IOException {
            String errorBody;
            Map errors;
            Intrinsics.checkNotNullParameter(response, "response");
            int code = response.raw().code();
            if (response.isSuccessful()) {
                T body = response.body();
                if (body == null) {
                    return new ApiEmptyResponse<>(code);
                }
                return new ApiSuccessResponse<>(code, body, response.raw().headers().get("link"));
            }
            ResponseBody rawErrorBody = response.errorBody();
            if (rawErrorBody != null) {
                // string() reads and closes the body, so the error body can be consumed only once
                // here.
                errorBody = rawErrorBody.string();
            } else {
                errorBody = null;
            }
            if (errorBody == null || errorBody.length() == 0) {
                // An empty or missing body keeps the real status: a 404 with no body gives code
                // 404 and {unknown: [Unknown Error]}.
                errors = MapsKt.mapOf(new Pair<>("unknown", ArraysKt.asList(new String[]{"Unknown Error"})));
            } else {
                try {
                    errors = new Gson().fromJson(errorBody, ErrorResponse.class).getErrors();
                } catch (Exception e) {
                    // Unparseable error body
                    code = -2;
                    // Example: a 500 whose body is not valid JSON for ErrorResponse gives code -2
                    // instead of 500, with the same fallback map.
                    errors = MapsKt.mapOf(new Pair<>("unknown", ArraysKt.asList(new String[]{"Unknown Error"})));
                }
            }
            String upgradeUrl = response.raw().headers().get("App-Upgrade-URL");
            return new ApiErrorResponse<>(code, errors, upgradeUrl);
        }
    }
}
