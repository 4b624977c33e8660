/*
 * Claims a curbside pickup order in the FlyBuy SDK for a given order id and auth token, as
 * fire-and-forget work on the IO dispatcher. track polls RestClient for a redemption code and
 * fetches the matching FlyBuy order. It then makes sure the SDK has a customer, by syncing orders
 * for an existing one or creating one, before claiming the order with the fetched customer's
 * details. Each SDK callback is bridged into the coroutine with suspendCoroutine, so the steps run
 * strictly in sequence. Any failure after polling is logged and ends the coroutine.
 */
package app.checkout

import android.util.Log
import app.auth.web.HttpErrorFailure
import app.auth.web.Outcome
import app.auth.web.SessionState
import app.location.MessageLevel
import app.location.CurbsideTracker
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.manager.builder.OrderOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class CurbsideImpl(
    private val restClient: RestClient
) : CurbsideTracker {

    /**
     * Returns at once. The work runs in GlobalScope, so no caller's lifecycle cancels it, and its
     * result shows only in the log.
     */
    override fun track(orderId: String, token: String) {
        log("Curbside - startTracking orderId:$orderId")
        GlobalScope.launch(Dispatchers.IO) {
            // Polling deadline is 10 s from now. With a 500 ms delay before every request, that
            // allows at most about 20 attempts, and fewer when requests are slow.
            val timeout = System.currentTimeMillis() + 10000
            var redemptionCode: String? = null
            var failure = false
            do {
                delay(500L)
                val outcome = restClient.getRedemptionCode(orderId, token)
                when (outcome) {
                    is Outcome.Success -> redemptionCode = outcome.data
                    is Outcome.Failure -> if (outcome.reason is HttpErrorFailure) {
                        // An HttpErrorFailure (any non-404 error status from RestClient) stops
                        // polling at once. Other failures, such as the 404 NotFoundFailure, go to
                        // the retry branch until the deadline.
                        failure = true
                        break
                    } else {
                        log("Curbside - getRedemptionCode failed - retrying...")
                    }
                }
            } while (!failure && redemptionCode == null && System.currentTimeMillis() < timeout)

            // Null here means either the deadline passed or the service reported a
            // HttpErrorFailure.
            if (redemptionCode == null) {
                log("Curbside - getRedemptionCode $orderId failed - aborting")
                return@launch
            } else {
                log("Curbside - getRedemptionCode success redemptionCode:$redemptionCode")
            }

            // suspendCoroutine suspends until the callback object resumes the continuation; if the
            // SDK never calls back, this coroutine stays suspended.
            val (orderFetch, fetchError) = suspendCoroutine<Pair<Order?, SdkError?>> {
                FlyBuyCore.orders.fetch(redemptionCode, OrderLookupContinuation(it))
            }
            if (fetchError != null) {
                log("Curbside - fetchOrderWithRedemptionCode failed sdkError - aborting")
                return@launch
            } else if (orderFetch == null) {
                log("Curbside - fetchOrderWithRedemptionCode failed order -> null - aborting")
                return@launch
            }

            // A non-null customerId means the order already belongs to a customer, so it is not
            // claimed again.
            if (orderFetch.customerId != null) {
                log("Curbside - alreadyClaimed order - aborting")
                return@launch
            }

            // With an existing customer, orders are synced first and a sync error aborts. With no
            // customer there is nothing to sync, and the step counts as passed.
            val syncResult = if (FlyBuyCore.customer.current != null) {
                suspendCoroutine {
                    FlyBuyCore.orders.fetch(OrdersFetchCallback(it))
                }
            } else true

            if (!syncResult) {
                log("Curbside - syncOrders failed - aborting")
                return@launch
            }

            // if the SDK has no customer and no open orders, create a new customer
            if (FlyBuyCore.customer.current == null && FlyBuyCore.orders.open.isEmpty()) {
                log("Curbside - creating new customer")

                // The new customer is named with the current epoch milliseconds. When open orders
                // exist but there is no customer, this block is skipped and no customer is
                // created.
                val createSuccess =
                    suspendCoroutine<Boolean> {
                        FlyBuyCore.customer.create(
                            CustomerInfo(
                                name = "AndroidUser ${System.currentTimeMillis()}"
                            ),
                            true,
                            true,
                            callback = CustomerCheckCallback(it)
                        )
                    }

                if (!createSuccess) {
                    log("Curbside - createNewCustomer failed - aborting")
                    return@launch
                }
            }

            // Claim options copy the name, phone, car color, car type and plate from the customer
            // attached to the order fetched above.
            val builder = OrderOptions.Builder(orderFetch.customer.name)
            builder.setCustomerPhone(orderFetch.customer.phone)
            builder.setCustomerCarColor(orderFetch.customer.carColor)
            builder.setCustomerCarType(orderFetch.customer.carType)
            builder.setCustomerCarPlate(orderFetch.customer.licensePlate)

            // Claiming uses the same redemption code that located the order; only the error half
            // of the result is checked.
            val (_, claimError) = suspendCoroutine<Pair<Order?, SdkError?>> {
                FlyBuyCore.orders.claim(redemptionCode, builder.build(), OrderResultContinuation(it))
            }
            if (claimError != null) {
                log("Curbside - claimOrder failed - aborting $claimError")
                return@launch
            } else {
                log("Curbside - claimOrder success")
            }
        }
    }

    /**
     * Writes to Logcat under tag FO_CORE only when SessionState.logLevel is exactly INFO; at any
     * other level every message is dropped.
     */
    private fun log(message: String) {
        if (SessionState.logLevel == MessageLevel.INFO) {
            Log.i("FO_CORE", message)
        }
    }
}
