/*
 * Adapts the SDK's orders-fetch callback to a Boolean continuation, resuming true when no SdkError
 * arrives and ignoring the orders; invoke it only once.
 */
package app.checkout

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OrdersFetchCallback(
    private val continuation: Continuation<Boolean>
) : (List<Order>?, SdkError?) -> Unit {
    override fun invoke(orders: List<Order>?, sdkError: SdkError?) {
        continuation.resume(sdkError == null)
    }
}
