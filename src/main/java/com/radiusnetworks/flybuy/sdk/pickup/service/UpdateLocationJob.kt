/*
 * Handles a new location fix: it generates order events from the fix, dispatches them, then
 * restarts scanning.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service

import android.location.Location
import com.radiusnetworks.flybuy.sdk.FlyBuyCore

internal class UpdateLocationJob(
  private val service: BaseLocationService,
  private val location: Location
) {
  operator fun invoke() {
    try {
      val orderEvents = service.locationEventGenerator.generateEvents(location = location)
      service.dispatchEvents(orderEvents)
      service.restartScanning()
    } catch (e: Exception) {
      // The failure is reported to the crash manager and then rethrown, so the caller still sees
      // it.
      FlyBuyCore.crashManager.reportCrash(throwable = e)
      throw e
    }
  }
}
