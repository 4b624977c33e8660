/*
 * Drives FlyBuyCore against a local PickupServer through its callback API. The order goes: fetch a
 * missing and an existing order, create a customer, claim the order, list the orders, then see the
 * open order's location tracking send events. FlyBuyCore is process-wide, so stop resets its
 * customer and orders after each test. await blocks on each callback, and waitFor pumps the main
 * looper while background work reaches the server.
 */
package com.radiusnetworks.flybuy.sdk

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.radiusnetworks.flybuy.sdk.data.common.GenericSdkError
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.manager.builder.OrderOptions
import com.radiusnetworks.flybuy.stub.PickupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** FlyBuyCore against the stand-in pick-up server, and tracking the open order it claims. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FlyBuyCoreTest {
  private val context = RuntimeEnvironment.getApplication()
  private val server = PickupServer("app-token").start(0)

  @After
  fun stop() {
    server.stop()
    // FlyBuyCore lives as long as the process: leave it without customer and orders, as at a start.
    FlyBuyCore.customer.current = null
    FlyBuyCore.orders.all = emptyList()
  }

  /**
   * Turns a callback call into a blocking one: the callback completes a future, and get throws
   * TimeoutException after 10 s if the callback never fires.
   */
  private fun <T> await(request: ((T) -> Unit) -> Unit): T =
    CompletableFuture<T>().also { future -> request { future.complete(it) } }.get(10, TimeUnit.SECONDS)

  /**
   * Does not assert; the assertions after it fail if the time ran out.
   */
  private fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
  }

  @Test
  fun claimsAnOrderAndTracksItWhileItIsOpen() {
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
    shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val site = server.addSite("Store", 59.33, 18.06, "S1")
    server.placeOrder("shop-1", "token", "RC1", "Ann", "0701", "Volvo", "Red", "ABC123", site)
    FlyBuyCore.configure(context, "app-token", server.url())

    val missing = await<Pair<Order?, SdkError?>> { done -> FlyBuyCore.orders.fetch("NONE") { o, e -> done(o to e) } }
    assertNull(missing.first)
    // An unknown code gives no order and a GenericSdkError carrying the server's 404.
    assertEquals(404, (missing.second as GenericSdkError<*>).errorType)

    val order = await<Order?> { done -> FlyBuyCore.orders.fetch("RC1") { o, _ -> done(o) } }!!
    // Fetching does not claim: the order has its placed name but no customer yet.
    assertEquals("Ann" to null, order.customer.name to order.customerId)

    val customer = await { done -> FlyBuyCore.customer.create(CustomerInfo(name = "Bo"), true, true) { c, _ -> done(c) } }
    assertEquals(customer, FlyBuyCore.customer.current)

    val options = OrderOptions.Builder("Ann").setCustomerPhone("0701").setCustomerCarPlate("ABC123").build()
    val claimed = await<Order?> { done -> FlyBuyCore.orders.claim("RC1", options) { o, _ -> done(o) } }!!
    // The server stores the customer id as a string, so the id is compared in that form.
    assertEquals(customer!!.id.toString(), server.order("RC1").customerId)
    assertEquals("ABC123", claimed.customer.licensePlate)
    val all = await<List<Order>?> { done -> FlyBuyCore.orders.fetch { orders, _ -> done(orders) } }
    assertEquals(listOf(claimed.id), all!!.map { it.id })
    // The claimed order is the only order held and the only open one.
    assertEquals(listOf(claimed.id), FlyBuyCore.orders.open.map { it.id })

    // The open order started the location service: a location update becomes an order event.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locationManager).simulateLocation(
      Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.3301; longitude = 18.0601 }
    )
    // Waits for both results, since the event upload and the nearby-site lookup can finish in
    // either order.
    waitFor { server.events().isNotEmpty() && FlyBuyCore.locationService!!.nearbySites.isNotEmpty() }
    val event = server.events().single().data
    // The event carries the claimed order's id and the simulated latitude unchanged.
    assertEquals(claimed.id, event.get("order_id").asInt)
    assertEquals(59.3301, event.get("latitude").asDouble, 0.0)
    assertEquals(listOf(site.id), FlyBuyCore.locationService!!.nearbySites.map { it.id })

    // Events reach the server in the order they are sent, so the last state stays.
    val states = (1..6).map { "s$it" }
    FlyBuyCore.locationService!!.dispatchEvents(states.map { OrderEventInfo(claimed.id, it) })
    waitFor { server.events().size == 7 }
    // drop(1) skips the location event; the rest keep the order they were sent in, so s6 ends up
    // as the order's state.
    assertEquals(states, server.events().drop(1).map { it.data.get("customer_state").asString })
    assertEquals("s6", server.order("RC1").customerState)
  }
}
