/*
 * Embedded in Order as pickup_window_ columns; either bound may be null.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain

import org.threeten.bp.Instant

data class PickupWindow(
  val start: Instant?,
  val end: Instant?
)
