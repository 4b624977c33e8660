package com.radiusnetworks.flybuy.api.network.common;

import androidx.annotation.Keep;

import com.radiusnetworks.flybuy.api.model.ErrorResponse;

import i.a.a.l_2;

import java.io.IOException;
import java.util.Map;

import k.h_2;
import k.v.c.f_2;
import k.v.c.j_2;

import m.m0;

import p.y;

@Keep
public abstract class ApiResponse<T> {
    public static final Companion Companion = new Companion();
    private final int code;

    private ApiResponse(int code) {
        this.code = code;
    }

    public ApiResponse(int code, f_2 marker) {
        this(code);
    }

    public int getCode() {
        return this.code;
    }

    public static final class Companion {
        /**
         * Responses where response.a() holds become empty or success results. All others become
         * ApiErrorResponse carrying parsed errors and the "App-Upgrade-URL" header.
         */
        public final <T> ApiResponse<T> create(y<T> response) throws IOException {
            String errorBody;
            Map errors;
            j_2.f(response, "response");
            int code = response.a.e_3;
            if (response.a()) {
                T body = response.b;
                // A missing body gives ApiEmptyResponse, so ApiSuccessResponse never holds a null
                // body.
                if (body == null) {
                    return new ApiEmptyResponse<>(code);
                }
                return new ApiSuccessResponse<>(code, body, response.a.g.b("link"));
            }
            m0 rawErrorBody = response.c;
            if (rawErrorBody != null) {
                errorBody = rawErrorBody.z();
            } else {
                errorBody = null;
            }
            // With null or empty error text there is nothing to parse, so a single "unknown" entry
            // stands in.
            if (errorBody == null || errorBody.length() == 0) {
                errors = l_2.d0(new h_2("unknown", k.q.f_2.a(new String[]{"Unknown Error"})));
            } else {
                try {
                    // If parsing throws, code is replaced with -2, marking an unreadable body
                    // apart from the received code.
                    errors = new d.d.d.j_2().c(errorBody, ErrorResponse.class).getErrors();
                } catch (Exception e) {
                    // Unparseable error body
                    code = -2;
                    errors = l_2.d0(new h_2("unknown", k.q.f_2.a(new String[]{"Unknown Error"})));
                }
            }
            String upgradeUrl = response.a.g.b("App-Upgrade-URL");
            return new ApiErrorResponse<>(code, errors, upgradeUrl);
        }
    }
}
