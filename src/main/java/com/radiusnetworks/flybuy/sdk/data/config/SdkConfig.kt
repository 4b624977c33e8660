package com.radiusnetworks.flybuy.sdk.data.config

/**
 * The SDK settings the server keeps for the app; null parts keep the SDK's defaults.
 */
data class SdkConfig(val etaConfig: EtaConfig? = null)

data class EtaConfig(
  val minimumETACacheInterval: Int,
  val cacheFilterETASecondsMultiplier: Double
)
