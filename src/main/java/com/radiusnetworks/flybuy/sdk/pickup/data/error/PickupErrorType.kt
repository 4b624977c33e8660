/*
 * Kinds of pick-up errors, each with a readable description.
 */
package com.radiusnetworks.flybuy.sdk.pickup.data.error

enum class PickupErrorType(val description: String) {
  LOCATION_PERMISSION_DENIED("Location permission has not been granted")
}
