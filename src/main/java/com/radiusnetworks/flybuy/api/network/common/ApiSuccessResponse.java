package com.radiusnetworks.flybuy.api.network.common;

/**
 * A successful answer with a body; linkHeader is the response's "link" header, or null.
 */
public final class ApiSuccessResponse<T> extends ApiResponse<T> {
    private final T body;
    private final String linkHeader;

    public ApiSuccessResponse(int code, T body, String linkHeader) {
        super(code);
        this.body = body;
        this.linkHeader = linkHeader;
    }

    public T getBody() {
        return this.body;
    }

    public String getLinkHeader() {
        return this.linkHeader;
    }
}
