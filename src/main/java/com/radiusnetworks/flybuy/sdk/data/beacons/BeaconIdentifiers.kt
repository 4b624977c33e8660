package com.radiusnetworks.flybuy.sdk.data.beacons

import java.util.UUID

/**
 * The iBeacon identifiers of one advertisement; [txPower] is the calibrated power at 1 m in dBm.
 */
data class BeaconIdentifiers(
  val uuid: UUID,
  val major: Int,
  val minor: Int,
  val txPower: Byte
)
