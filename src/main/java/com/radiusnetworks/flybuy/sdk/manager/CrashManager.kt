package com.radiusnetworks.flybuy.sdk.manager

import android.util.Log

/**
 * Reports the SDK's failures to the device log.
 */
class CrashManager {
  fun reportCrash(throwable: Throwable) {
    Log.e(TAG, "Pick-up SDK failure", throwable)
  }

  private companion object {
    const val TAG = "PickupSdk"
  }
}
