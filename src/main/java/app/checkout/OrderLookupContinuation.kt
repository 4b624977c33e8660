/*
 * Adapts an SDK order callback to a continuation by resuming it with the order and error as one
 * Pair, so the caller inspects both.
 */
package app.checkout

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OrderLookupContinuation(val continuation: Continuation<Pair<Order?, SdkError?>>) : (Order?, SdkError?) -> Unit {
    override fun invoke(order: Order?, error: SdkError?) {
        continuation.resume(Pair(order, error))
    }
}
