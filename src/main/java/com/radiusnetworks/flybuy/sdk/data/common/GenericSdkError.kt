package com.radiusnetworks.flybuy.sdk.data.common

import com.radiusnetworks.flybuy.sdk.jobs.ResponseEventType

/**
 * [jsonData] holds the messages by key, as the server's "errors" object does.
 */
open class GenericSdkError<T>(
  val responseEventType: ResponseEventType,
  val errorType: T,
  val jsonData: Map<String, List<String>>? = null
) : SdkError {
  override fun description() =
    jsonData?.values?.flatten()?.joinToString(", ") ?: errorType.toString()
}
