package com.radiusnetworks.flybuy.api.network.common;

/**
 * A successful answer without a body.
 */
public final class ApiEmptyResponse<T> extends ApiResponse<T> {
    public ApiEmptyResponse(int code) {
        super(code);
    }
}
