package com.radiusnetworks.flybuy.sdk.pickup.service

import android.location.Location
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.beacons.BeaconIdentifiers
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import java.util.concurrent.ConcurrentHashMap

/**
 * Turns what the device sees into order events: one per open order with the latest location.
 */
internal class LocationEventGenerator(val clock: Clock = Clock.systemUTC()) {
  val beaconScans = BeaconScans()
  var lastEventTime: Instant = Instant.EPOCH
  var lastLocation: Location? = null

  fun generateEvents(location: Location): List<OrderEventInfo> {
    lastLocation = location
    lastEventTime = Instant.now(clock)
    return FlyBuyCore.orders.open.map {
      OrderEventInfo(it.id, it.customerState, latitude = location.latitude, longitude = location.longitude)
    }
  }

  /**
   * The signal strength last heard from each beacon.
   */
  class BeaconScans {
    val rssiByBeacon = ConcurrentHashMap<BeaconIdentifiers, Int>()

    fun addScan(identifiers: BeaconIdentifiers, rssi: Int) {
      rssiByBeacon[identifiers] = rssi
    }
  }
}
