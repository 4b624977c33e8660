/*
 * Adapts an SDK customer callback to a suspended Boolean: the continuation resumes with true only
 * when a customer arrives with no error, and with false otherwise.
 */
package app.checkout

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CustomerCheckCallback(private val resultCallback: Continuation<Boolean>) : (Customer?, SdkError?) -> Unit {
    override fun invoke(customer: Customer?, error: SdkError?) {
        if (error == null && customer != null)
            resultCallback.resume(true)
        else
            resultCallback.resume(false)
    }
}
