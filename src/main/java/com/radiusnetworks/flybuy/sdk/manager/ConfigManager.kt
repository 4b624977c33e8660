/*
 * Runs the app-info request on the IO dispatcher, turns its data into an SdkConfig, and then
 * resumes to store the result and call back.
 */
package com.radiusnetworks.flybuy.sdk.manager

import com.radiusnetworks.flybuy.api.network.GetAppInfoCall
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.config.EtaConfig
import com.radiusnetworks.flybuy.sdk.data.config.SdkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigManager {
  /**
   * Fetches the app's SDK settings into FlyBuyCore.sdkConfig; returns once the callback has run.
   */
  suspend fun fetch(callback: (SdkConfig?, SdkError?) -> Unit) {
    val (response, error) = withContext(Dispatchers.IO) {
      FlyBuyCore.execute(GetAppInfoCall.INSTANCE)
    }
    // An app without ETA settings still yields an SdkConfig, with a null EtaConfig.
    val sdkConfig = response?.data?.let { app ->
      SdkConfig(app.sdkConfig?.etaConfig?.let {
        EtaConfig(it.minimumETACacheInterval, it.cacheFilterETASecondsMultiplier)
      })
    }
    // A failed or empty response leaves the previous FlyBuyCore.sdkConfig in place; the callback
    // still receives null and the error.
    if (sdkConfig != null) FlyBuyCore.sdkConfig = sdkConfig
    callback(sdkConfig, error)
  }
}
