package com.radiusnetworks.flybuy.sdk.data.common

/**
 * How the customer enters the spot identifier.
 */
enum class InputType {
  NUMERIC,
  ALPHANUMERIC
}
