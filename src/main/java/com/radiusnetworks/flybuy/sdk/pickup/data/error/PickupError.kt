/*
 * Wraps a PickupErrorType as a failed-response SDK error whose description and JSON payload both
 * come from that type's description.
 */
package com.radiusnetworks.flybuy.sdk.pickup.data.error

import androidx.annotation.Keep
import com.radiusnetworks.flybuy.sdk.data.common.GenericSdkError
import com.radiusnetworks.flybuy.sdk.jobs.ResponseEventType

@Keep
class PickupError(
    errorType: PickupErrorType,
) : GenericSdkError<PickupErrorType>(
    responseEventType = ResponseEventType.FAILED,
    errorType = errorType,
    jsonData = mapOf("error" to listOf(errorType.description))
) {
    // Expose errorType as a description
    override fun description() = errorType.description
}
