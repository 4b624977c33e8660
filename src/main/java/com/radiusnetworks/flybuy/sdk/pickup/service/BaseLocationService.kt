/*
 * Location fixes arrive on the main looper and feed two paths: UpdateLocationJob runs at once on
 * that thread, while the site search runs in FlyBuyCore.scope and replaces nearbySites when it
 * succeeds. Scanning uses the same LocationScanCallback for every start and stop, so
 * restartScanning can end the running scan before starting a new one. Permissions are checked at
 * each call, so a permission granted later takes effect on the next start or restart.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import com.radiusnetworks.flybuy.api.network.GetSitesByLocationCall
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.manager.toSite
import com.radiusnetworks.flybuy.sdk.pickup.helper.DistanceComparator
import kotlinx.coroutines.launch

/**
 * Tracks the customer while FlyBuyCore has open orders: each location update runs
 * UpdateLocationJob and looks up the sites around it; iBeacon scans go to LocationScanCallback.
 * Each part runs only with its permission.
 */
@SuppressLint("MissingPermission")
internal class BaseLocationService(
  private val context: Context,
  val locationEventGenerator: LocationEventGenerator = LocationEventGenerator()
) : LocationListener {
  /**
   * Sites around the last location, nearest first.
   */
  @Volatile
  var nearbySites: List<Site> = emptyList()
    /**
     * Only the site lookup in onLocationChanged writes this; a failed lookup keeps the previous
     * list.
     */
    private set

  private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  /**
   * stopScan must receive the same callback object that startScan used, so a single instance is
   * kept.
   */
  private val scanCallback = LocationScanCallback(this)

  fun start() {
    // Without fine location no GPS updates are requested, but scanning still starts if the
    // Bluetooth permission is held.
    if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      // Updates come at most every 5 seconds, only after 10 metres of movement, and are delivered
      // on the main thread.
      locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER,
        UPDATE_INTERVAL_MILLIS,
        UPDATE_DISTANCE_METERS,
        this,
        Looper.getMainLooper()
      )
    }
    startScanning()
  }

  fun stop() {
    locationManager.removeUpdates(this)
    stopScanning()
  }

  override fun onLocationChanged(location: Location) {
    // Runs synchronously on the main thread before the site lookup is launched.
    UpdateLocationJob(this, location)()
    FlyBuyCore.scope.launch {
      val region = CircularRegion(location.latitude, location.longitude, SITE_SEARCH_RADIUS_METERS)
      // Searches within 1000 metres of the fix for at most 10 sites; a null result leaves
      // nearbySites as it was.
      FetchMisarrivalSitesJob(this@BaseLocationService, region, SITE_LIMIT)()?.let { nearbySites = it }
    }
  }

  fun dispatchEvents(orderEvents: List<OrderEventInfo>?) {
    SendOrderEventsJob(orderEvents)()
  }

  /**
   * Stopping first ends the current scan, and starting again re-checks the permission and the
   * scanner.
   */
  fun restartScanning() {
    stopScanning()
    startScanning()
  }

  /**
   * The sites within the region, nearest to its centre first; null when the request fails.
   */
  fun fetchSites(region: CircularRegion, limit: Int?): List<Site>? {
    val call = GetSitesByLocationCall(region.latitude, region.longitude, region.radius, null, limit, null)
    // A location with an empty provider name, used only as the origin for sorting by distance.
    val origin = Location("").apply {
      latitude = region.latitude
      longitude = region.longitude
    }
    // Any failure yields null, while a successful empty result yields an empty list.
    return FlyBuyCore.execute(call).first?.data?.map { it.toSite() }?.sortedWith(DistanceComparator(origin))
  }

  private fun scanner() =
    if (granted(SCAN_PERMISSION)) {
      // Null when the permission is missing or there is no adapter or LE scanner; start and stop
      // then skip scanning.
      context.getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeScanner
    } else null

  private fun startScanning() {
    // Default scan settings; only advertisements matching IBEACON_FILTER reach scanCallback.
    scanner()?.startScan(listOf(IBEACON_FILTER), ScanSettings.Builder().build(), scanCallback)
  }

  private fun stopScanning() {
    scanner()?.stopScan(scanCallback)
  }

  private fun granted(permission: String) =
    context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  private companion object {
    const val UPDATE_INTERVAL_MILLIS = 5000L
    const val UPDATE_DISTANCE_METERS = 10f
    const val SITE_SEARCH_RADIUS_METERS = 1000f
    const val SITE_LIMIT = 10
    // Apple's company id and the iBeacon type and length bytes that begin its data
    val IBEACON_FILTER: ScanFilter = ScanFilter.Builder().setManufacturerData(0x004C, byteArrayOf(0x02, 0x15)).build()
    /**
     * Android 12 (S) and later need BLUETOOTH_SCAN to scan; earlier versions check
     * BLUETOOTH_ADMIN.
     */
    val SCAN_PERMISSION =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_SCAN
      else Manifest.permission.BLUETOOTH_ADMIN
  }
}
