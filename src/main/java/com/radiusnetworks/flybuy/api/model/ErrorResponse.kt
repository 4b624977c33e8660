package com.radiusnetworks.flybuy.api.model

/** Error body of the server: {"errors":{"field":["message", ...]}}. */
data class ErrorResponse(val errors: Map<String, List<String>>)
