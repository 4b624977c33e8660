package com.radiusnetworks.flybuy.api.network.common;

import java.util.List;
import java.util.Map;

/**
 * A failed answer: the server's errors by field, and the "App-Upgrade-URL" header when the server
 * asks for a newer app (else null).
 */
public final class ApiErrorResponse<T> extends ApiResponse<T> {
    private final Map<String, List<String>> errors;
    private final String upgradeUrl;

    public ApiErrorResponse(int code, Map<String, List<String>> errors, String upgradeUrl) {
        super(code);
        this.errors = errors;
        this.upgradeUrl = upgradeUrl;
    }

    public Map<String, List<String>> getErrors() {
        return this.errors;
    }

    public String getUpgradeUrl() {
        return this.upgradeUrl;
    }
}
