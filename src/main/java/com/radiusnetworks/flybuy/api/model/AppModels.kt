package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

/** Answer of GET /m/v1/app: the app and the SDK settings the server keeps for it. */
data class AppResponse(val data: AppData)

data class AppData(
  val id: Int,
  val name: String?,
  @SerializedName("sdk_config") val sdkConfig: SdkConfigData?
)

data class SdkConfigData(
  @SerializedName("eta_config") val etaConfig: EtaConfigData?
)

data class EtaConfigData(
  @SerializedName("minimum_eta_cache_interval") val minimumETACacheInterval: Int,
  @SerializedName("cache_filter_eta_seconds_multiplier") val cacheFilterETASecondsMultiplier: Double
)

/** Body of PATCH /m/v1/app/instance: what the server keeps about this install. */
data class PatchAppInstanceRequest(
  @SerializedName("push_token") val pushToken: String?
)
