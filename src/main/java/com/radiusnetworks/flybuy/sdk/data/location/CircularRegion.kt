/*
 * A circle given by its center coordinates and a radius.
 */
package com.radiusnetworks.flybuy.sdk.data.location

data class CircularRegion(
  val latitude: Double,
  val longitude: Double,
  val radius: Float
)
