package com.radiusnetworks.flybuy.sdk.data.order

/**
 * What the device saw for an order: its customer state and, when known, position and ETA.
 */
data class OrderEventInfo(
  val orderId: Int,
  val customerState: String?,
  val etaSeconds: Int? = null,
  val latitude: Double? = null,
  val longitude: Double? = null
)
