package com.radiusnetworks.flybuy.sdk.data.room.domain

import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo

/**
 * The signed-in customer; [token] authorises the customer's own requests.
 */
data class Customer(
  val id: Int,
  val token: String?,
  val info: CustomerInfo
)
