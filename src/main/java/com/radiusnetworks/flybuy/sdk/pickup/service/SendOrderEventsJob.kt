/*
 * Forwards each order event, in list order, to the core orders component; a null list sends
 * nothing.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service

import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo

internal class SendOrderEventsJob(
  private val events: List<OrderEventInfo>?
) {
  operator fun invoke() {
    events?.forEach { orderEvent ->
      FlyBuyCore.orders.event(orderEvent)
    }
  }
}
