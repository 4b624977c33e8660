/*
 * Customer details that are all optional and default to null.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

data class CustomerInfo(
  val name: String? = null,
  val phone: String? = null,
  val carType: String? = null,
  val carColor: String? = null,
  val licensePlate: String? = null
)
