/*
 * Checks the Room DAO for beacon regions over an in-memory FlyBuyDatabase whose queries run on the
 * calling thread. Because queries run there, LiveData results can be read at once through
 * current(), which observes forever and then drains the main looper. The tests cover insert,
 * lookup by order id, delete by primary key, clearing, and the query that joins each order with
 * its regions.
 */
package com.radiusnetworks.flybuy.sdk

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.radiusnetworks.flybuy.sdk.data.room.FlyBuyDatabase
import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.Instant
import java.util.UUID

/** BeaconRegionDao_Impl over the SDK's Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BeaconRegionStoreTest {
  private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlyBuyDatabase::class.java)
    .allowMainThreadQueries().setQueryExecutor { it.run() }.build()
  private val dao = db.beaconRegionDao()
  private val uuid = UUID.randomUUID()

  @After
  fun close() = db.close()

  /**
   * The observer stays attached; value!! fails the test if no value was delivered.
   */
  private fun <T> LiveData<T>.current(): T {
    var value: T? = null
    observeForever { value = it }
    shadowOf(Looper.getMainLooper()).idle()
    return value!!
  }

  @Test
  fun insertsFindsAndDeletesRegions() {
    // A region with null major and minor is stored and found like the others.
    dao.insertAll(BeaconRegion(uuid, 1, 2, 7), BeaconRegion(uuid, null, null, 7), BeaconRegion(uuid, 3, 4, 8))

    val found = dao.findBeaconRegionsForOrder(7)
    assertEquals(listOf(BeaconRegion(uuid, 1, 2, 7), BeaconRegion(uuid, null, null, 7)), found)
    // Rows get ids above zero on insert, yet they equal the objects built without ids, so
    // BeaconRegion equality does not compare id.
    assertTrue(found.all { it.id > 0 })
    assertEquals(found, dao.getBeaconRegionsForOrder(7).current())

    // Every field but id differs from the stored row, so delete matches by primary key only.
    dao.delete(BeaconRegion(null, 9, 9, 0).apply { id = found[0].id })
    assertEquals(listOf(found[1]), dao.findBeaconRegionsForOrder(7))
    // Two rows remain: the region left for order 7 and the one for order 8.
    assertEquals(2, dao.getAll().current().size)

    dao.deleteAll()
    assertEquals(emptyList<BeaconRegion>(), dao.getAll().current())
  }

  @Test
  fun ordersComeWithTheirRegions() {
    // Rows are written with raw SQL and fixed flag values; only locationTrackingEnabled is 1,
    // which the assertion on order 7 reads back.
    val insert = "INSERT INTO orders (id, createdAt, customer_name, alwaysShowVehicleInfoFields, " +
      "customerNameEditingEnabled, pickupTypeSelectionEnabled, requireVehicleInfoIfVisible, " +
      "locationTrackingEnabled, spotIdentifierEntryEnabled, wrongSiteDetectionEnabled, " +
      "distanceFilteringDisabled, wrongSiteSearchRadius) VALUES (?, ?, ?, 0, 0, 0, 0, 1, 0, 0, 0, 0)"
    db.openHelper.writableDatabase.execSQL(insert, arrayOf(7, "2024-05-01T10:00:00Z", "Ann"))
    // Order 9 has null createdAt and customer name, which loads as a null customer.
    db.openHelper.writableDatabase.execSQL(insert, arrayOf(9, null, null))
    // The region for order 8 has no order row, so it shows up under no order in the joined result.
    dao.insertAll(BeaconRegion(uuid, 1, 2, 7), BeaconRegion(uuid, 3, 4, 8))

    val orders = dao.getOrderAndBeaconRegions().current().associateBy { it.order.id }

    assertEquals(listOf(BeaconRegion(uuid, 1, 2, 7)), orders.getValue(7).beaconRegions)
    assertEquals(Instant.parse("2024-05-01T10:00:00Z"), orders.getValue(7).order.createdAt)
    assertEquals("Ann", orders.getValue(7).order.customer.name)
    assertTrue(orders.getValue(7).order.locationTrackingEnabled)
    assertEquals(emptyList<BeaconRegion>(), orders.getValue(9).beaconRegions)
    assertEquals(null, orders.getValue(9).order.customer)
  }
}
