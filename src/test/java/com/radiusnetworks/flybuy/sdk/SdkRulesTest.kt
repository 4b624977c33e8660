/*
 * Small checks of SDK rules, each needing only the shown classes. EtaCache.configure keeps its
 * earlier key context, clock and intervals when given nulls and an empty config.
 * DistanceComparator sorts sites without a location first and the rest by distance from an origin.
 * PickupError reports a failure described by its type.
 */
package com.radiusnetworks.flybuy.sdk

import android.location.Location
import com.radiusnetworks.flybuy.sdk.data.config.EtaConfig
import com.radiusnetworks.flybuy.sdk.data.config.SdkConfig
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.jobs.ResponseEventType
import com.radiusnetworks.flybuy.sdk.pickup.data.error.PickupError
import com.radiusnetworks.flybuy.sdk.pickup.data.error.PickupErrorType
import com.radiusnetworks.flybuy.sdk.pickup.eta.EtaCache
import com.radiusnetworks.flybuy.sdk.pickup.helper.DistanceComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

/** ETA cache, DistanceComparator, PickupError. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SdkRulesTest {
  @Test
  fun etaCacheConfigureKeepsValuesOnNullArguments() {
    val clock = Clock.fixed(Instant.EPOCH, ZoneOffset.UTC)
    // The interval and multiplier are taken from FlyBuyCore.sdkConfig when configure runs.
    FlyBuyCore.sdkConfig = SdkConfig(EtaConfig(300, 0.25))
    EtaCache.configure("AIzaTestKey", clock)
    val apiContext = EtaCache.apiContext

    FlyBuyCore.sdkConfig = SdkConfig()
    // An empty config and null arguments change nothing that was set before.
    EtaCache.configure(null, null)

    assertSame(apiContext, EtaCache.apiContext)
    assertSame(clock, EtaCache.clock)
    assertEquals(300, EtaCache.minimumCacheInterval)
    assertEquals(0.25, EtaCache.cacheFilterMultiplier, 0.0)
    // ETA data is created once for each id and returned again on later calls.
    assertSame(EtaCache.getOrCreateEtaData(4), EtaCache.getOrCreateEtaData(4))
  }

  @Test
  fun distanceComparatorPutsSitesWithoutLocationFirstThenNearest() {
    // Only id, latitude and the longitude of 18.0 matter; every other field is empty or zero.
    fun site(id: Int, latitude: String?) = Site(
      id, null, null, null, null, null, null, null, null, latitude, "18.0", null, null, null, null,
      null, null, 0.0, null, 0, null
    )
    val origin = Location("").apply { latitude = 59.0; longitude = 18.0 }

    // Site 2 lies 0.1 degrees from the origin, about 11 km, and site 1 lies 2 degrees away, about
    // 222 km; site 3 has no latitude and sorts first.
    val sorted = listOf(site(1, "61.0"), site(2, "59.1"), site(3, null)).sortedWith(DistanceComparator(origin))

    assertEquals(listOf(3, 2, 1), sorted.map { it.id })
  }

  @Test
  fun pickupErrorIsAFailureDescribedByItsType() {
    val error = PickupError(PickupErrorType.LOCATION_PERMISSION_DENIED)

    // Every PickupError is a FAILED response; jsonData puts the description in a one-item list
    // under "error".
    assertEquals(ResponseEventType.FAILED, error.responseEventType)
    assertEquals(PickupErrorType.LOCATION_PERMISSION_DENIED.description, error.description())
    assertEquals(mapOf("error" to listOf(error.description())), error.jsonData)
  }
}
