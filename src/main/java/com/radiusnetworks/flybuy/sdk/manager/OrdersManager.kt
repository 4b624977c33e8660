/*
 * Keeps the customer's orders in all, replacing the list after fetches and claims and then telling
 * FlyBuyCore to update location tracking. Requests run in FlyBuyCore.scope and report through
 * callbacks. Server OrderData and SiteData become Order and Site through toOrder and toSite, which
 * fill in null, false or zero for values the server data lacks. Order events are sent one at a
 * time on a single-lane IO dispatcher.
 */
package com.radiusnetworks.flybuy.sdk.manager

import android.util.Log
import com.radiusnetworks.flybuy.api.model.ClaimOrderRequestData
import com.radiusnetworks.flybuy.api.model.OrderData
import com.radiusnetworks.flybuy.api.model.OrderEventRequestData
import com.radiusnetworks.flybuy.api.model.SiteData
import com.radiusnetworks.flybuy.api.network.ClaimOrderCall
import com.radiusnetworks.flybuy.api.network.GetOrderCall
import com.radiusnetworks.flybuy.api.network.GetOrdersCall
import com.radiusnetworks.flybuy.api.network.OrderEventCall
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site
import com.radiusnetworks.flybuy.sdk.manager.builder.OrderOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The customer's orders as last fetched or claimed.
 */
class OrdersManager {
  /**
   * The list is replaced whole and never changed in place, so a reader always sees one complete
   * list; inside this class, writes go through update.
   */
  @Volatile
  var all: List<Order> = emptyList()
    internal set

  /**
   * Orders not yet completed or cancelled.
   */
  val open: List<Order>
    get() = all.filter { it.state !in CLOSED_STATES }

  /**
   * Looks up an order by its redemption code; it is not added to the customer's orders.
   */
  fun fetch(redemptionCode: String, callback: (Order?, SdkError?) -> Unit) {
    FlyBuyCore.scope.launch {
      val (response, error) = FlyBuyCore.execute(GetOrderCall(redemptionCode))
      callback(response?.data?.toOrder(), error)
    }
  }

  /**
   * Replaces the customer's orders with the server's.
   */
  fun fetch(callback: (List<Order>?, SdkError?) -> Unit) {
    FlyBuyCore.scope.launch {
      val (response, error) = FlyBuyCore.execute(GetOrdersCall.INSTANCE)
      // A failed request leaves all unchanged, while an empty list from the server clears it.
      val fetched = response?.data?.map { it.toOrder() }
      if (fetched != null) update { fetched }
      callback(fetched, error)
    }
  }

  /**
   * Claims the order for the current customer with the given details.
   */
  fun claim(redemptionCode: String, options: OrderOptions, callback: (Order?, SdkError?) -> Unit) {
    FlyBuyCore.scope.launch {
      val data = ClaimOrderRequestData(
        options.customerName,
        options.customerPhone,
        options.customerCarType,
        options.customerCarColor,
        options.customerLicensePlate,
        null
      )
      val (response, error) = FlyBuyCore.execute(ClaimOrderCall(redemptionCode, data))
      val order = response?.data?.toOrder()
      // Drops any stored order with the same id and appends the claimed one, so claiming twice
      // keeps one copy; for example, ids [1, 2, 3] after claiming 2 become [1, 3, 2].
      if (order != null) update { orders -> orders.filter { it.id != order.id } + order }
      callback(order, error)
    }
  }

  /**
   * Sends the event after those sent before it; a failure is only logged.
   */
  fun event(orderEvent: OrderEventInfo) {
    FlyBuyCore.scope.launch(eventSends) {
      val data = OrderEventRequestData(
        orderEvent.orderId,
        orderEvent.customerState,
        orderEvent.etaSeconds,
        orderEvent.latitude,
        orderEvent.longitude
      )
      // Only the error half of the result is used; the server's reply is discarded.
      FlyBuyCore.execute(OrderEventCall(data)).second?.let {
        Log.w("PickupSdk", "Order event failed: ${it.description()}")
      }
    }
  }

  /**
   * The lock makes reading and replacing all atomic when fetch and claim finish together;
   * updateLocationService runs afterwards, outside the lock.
   */
  private fun update(change: (List<Order>) -> List<Order>) {
    synchronized(this) { all = change(all) }
    FlyBuyCore.updateLocationService()
  }

  private companion object {
    // One send at a time, in call order
    val eventSends = Dispatchers.IO.limitedParallelism(1)
    /**
     * States are compared exactly, so a null state or one with different casing counts as open.
     */
    val CLOSED_STATES = setOf("completed", "cancelled")
  }
}

/**
 * Arguments map onto Order's constructor by position; only the id, states, partner identifier,
 * redemption code, customer id, pickup type, site, customer details and spot identifier come from
 * the server.
 */
private fun OrderData.toOrder() = Order(
  id, null, null, null, null, null, customerState, state, null, null, null, partnerIdentifier, null,
  null, redemptionCode, customerId, null, pickupType, site?.toSite(),
  CustomerInfo(customerName, customerPhone, customerCarType, customerCarColor, customerLicensePlate),
  null, null, null, false, false, false, false, null, null, false, null, null, spotIdentifier, false,
  null, false, false, 0.0, null, null
)

/**
 * Internal so that BaseLocationService can convert its site results too. Latitude and longitude
 * stay strings for Site.location to parse; wrongSiteArrivalRadius and prearrivalSeconds are 0.
 */
internal fun SiteData.toSite() = Site(
  id, name, phone, null, fullAddress, null, null, null, null, latitude, longitude, null, null, null,
  null, partnerIdentifier, null, 0.0, operationalStatus, 0, null
)
