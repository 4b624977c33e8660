package com.radiusnetworks.flybuy.sdk.data.common

/**
 * An error handed to an SDK callback.
 */
interface SdkError {
  fun description(): String
}
