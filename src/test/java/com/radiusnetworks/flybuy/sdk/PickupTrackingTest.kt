/*
 * Checks how beacon scans and location updates become order events. LocationScanCallback passes
 * parsed iBeacon records into BaseLocationService's LocationEventGenerator, which records signal
 * strength by beacon and makes an event only when a last location exists and the last event is
 * more than five seconds old. The service's start begins a BLE scan filtered to such records.
 * UpdateLocationJob logs any failure at error level and rethrows it.
 */
package com.radiusnetworks.flybuy.sdk

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.Location
import com.radiusnetworks.flybuy.sdk.data.beacons.BeaconIdentifiers
import com.radiusnetworks.flybuy.sdk.pickup.service.BaseLocationService
import com.radiusnetworks.flybuy.sdk.pickup.service.LocationEventGenerator
import com.radiusnetworks.flybuy.sdk.pickup.service.LocationScanCallback
import com.radiusnetworks.flybuy.sdk.pickup.service.UpdateLocationJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import java.util.UUID

/** Beacon scans and location updates turned into order events. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PickupTrackingTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * A fixed UUID, so the identifiers the test expects can be built from the same value.
   */
  private val uuid = UUID.fromString("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6")

  /** An advertisement with Apple's iBeacon manufacturer data of the given length (23 is complete). */
  private fun scan(length: Int): ScanResult {
    val uuidBytes = java.nio.ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
    val beacon = (byteArrayOf(0x02, 0x15) + uuidBytes.array() + byteArrayOf(0x01, 0x02, 0x00, 0x07, -59)).copyOf(length)
    val record = byteArrayOf((3 + length).toByte(), 0xFF.toByte(), 0x4C, 0x00) + beacon
    // Every result reports RSSI -70, which becomes the value stored for the beacon.
    return ScanResult(null, ScanRecord.parseFromBytes(record), -70, 0L)
  }

  @Test
  fun scanRecordsBecomeBeaconScansAndEventsAtMostEveryFiveSeconds() {
    val service = BaseLocationService(context)
    val generator = service.locationEventGenerator
    val callback = LocationScanCallback(service)

    // A record one byte short is not recorded as a beacon.
    callback.onScanResult(0, scan(22))
    assertTrue(generator.beaconScans.rssiByBeacon.isEmpty())

    // A last location plus a last event 6 s ago meets both conditions for a new event.
    generator.lastLocation = Location("gps")
    generator.lastEventTime = Instant.now().minusSeconds(6)
    callback.onScanResult(0, scan(23))
    // The key holds the UUID, the two identifiers and the advertised power; the value is the RSSI
    // of the scan.
    assertEquals(mapOf(BeaconIdentifiers(uuid, 258, 7, -59) to -70), generator.beaconScans.rssiByBeacon)
    val eventTime = generator.lastEventTime
    assertTrue(eventTime.isAfter(Instant.now().minusSeconds(1)))

    // A second scan inside five seconds leaves the very same lastEventTime instance, so no event
    // was made.
    callback.onScanResult(0, scan(23))
    assertSame(eventTime, generator.lastEventTime)
  }

  @Test
  fun scanStartsFilteredToIBeaconRecords() {
    // Granted so start can begin a BLE scan on the shadow adapter.
    shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
    BaseLocationService(context).start()

    val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
    // start leaves exactly one active scan with exactly one filter.
    val filter = shadowOf(scanner).activeScans.single().scanFilters().single()
    assertTrue(filter.matches(scan(23)))
    // Manufacturer data that is not an iBeacon record is rejected by the filter.
    val plain = ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06, 5, 0xFF.toByte(), 0x06, 0x00, 0x01, 0x02))
    assertFalse(filter.matches(ScanResult(null, plain, -70, 0L)))
  }

  @Test
  fun updateLocationJobReportsAndRethrowsAFailure() {
    val failure = IllegalStateException("no clock")
    // A clock whose instant() throws makes the generator fail while the job runs.
    val brokenClock = object : Clock() {
      override fun getZone(): ZoneId = ZoneOffset.UTC
      override fun withZone(zone: ZoneId?) = this
      override fun instant(): Instant = throw failure
    }
    val service = BaseLocationService(context, LocationEventGenerator(brokenClock))

    // Runs the job directly on the test thread and keeps whatever it throws.
    val thrown = runCatching { UpdateLocationJob(service, Location("gps"))() }.exceptionOrNull()

    assertSame(failure, thrown)
    // The same exception instance is both rethrown and logged at error level.
    assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.ERROR && it.throwable === failure })
  }
}
