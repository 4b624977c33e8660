/*
 * Resumes the private continuation with the order and error paired, leaving it to the suspended
 * caller to decide which result applies.
 */
package app.checkout

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OrderResultContinuation(private val resultContinuation: Continuation<Pair<Order?, SdkError?>>) : (Order?, SdkError?) -> Unit {
    override fun invoke(order: Order?, error: SdkError?) {
        resultContinuation.resume(Pair(order, error))
    }
}
