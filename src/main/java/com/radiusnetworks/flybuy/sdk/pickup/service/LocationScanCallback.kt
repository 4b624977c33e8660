/*
 * Turns each BLE scan result into a beacon reading. It parses the first manufacturer data entry
 * and records the identifiers with their RSSI in the event generator. If the throttle allows and a
 * last location exists, it generates order events from that location. Dispatch runs on every
 * result, with null when nothing was generated.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.radiusnetworks.flybuy.sdk.data.beacons.BeaconIdentifiers
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import java.nio.ByteBuffer
import java.util.UUID

internal class LocationScanCallback(
  private val service: BaseLocationService
) : ScanCallback() {

  override fun onScanResult(
    callbackType: Int,
    result: ScanResult?
  ) {
    super.onScanResult(callbackType, result)

    val locationEventGenerator = service.locationEventGenerator
    var orderEvents: List<OrderEventInfo>? = null

    result?.let { scan ->
      scan.scanRecord?.manufacturerSpecificData?.valueAt(0)?.let { data ->
        val identifiers = if (data.size >= 23) {
          // Bytes 0-1 are skipped, 2-17 hold the UUID, 18-19 major, 20-21 minor and 22 tx power;
          // payloads under 23 bytes give no identifiers.
          val uuidBytes = ByteArray(16)
          System.arraycopy(data, 2, uuidBytes, 0, 16)
          val byteBuffer = ByteBuffer.wrap(uuidBytes)
          // ByteBuffer reads big-endian, so bytes 2-9 become the UUID's most significant half.
          val uuid = UUID(byteBuffer.long, byteBuffer.long)
          // Masking with 0xff undoes signed bytes, e.g. 0x01 and 0xF4 give 1*256+244 = 500.
          val major = ((data[18].toInt() and 0xff) * 0x100) + (data[19].toInt() and 0xff)
          val minor = ((data[20].toInt() and 0xff) * 0x100) + (data[21].toInt() and 0xff)
          val txPower = data[22]
          BeaconIdentifiers(
            uuid,
            major,
            minor,
            txPower
          )
        } else null

        identifiers?.let { beaconIdentifiers ->
          locationEventGenerator.beaconScans.addScan(
            identifiers = beaconIdentifiers,
            rssi = scan.rssi
          )

          // Generates only when the last event is at least five seconds old by the generator's
          // clock.
          if (!org.threeten.bp.Instant.now(locationEventGenerator.clock)
              .minusSeconds(5)
              .isBefore(locationEventGenerator.lastEventTime)
          ) {
            locationEventGenerator.lastLocation?.let { location ->
              orderEvents = locationEventGenerator.generateEvents(location = location)
            }
          }
        }
      }
    }
    service.dispatchEvents(orderEvents = orderEvents)
  }
}
