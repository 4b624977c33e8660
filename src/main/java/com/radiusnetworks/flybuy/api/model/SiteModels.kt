/*
 * Gson shape of a site list under "data". The same SiteData also appears inside OrderData.site and
 * in GetNotifySitesResponse.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class GetSitesResponse(val data: List<SiteData>)

/** Coordinates come as strings, as the server sends them. */
data class SiteData(
  val id: Int,
  val name: String?,
  val phone: String?,
  @SerializedName("full_address") val fullAddress: String?,
  val latitude: String?,
  val longitude: String?,
  @SerializedName("partner_identifier") val partnerIdentifier: String?,
  @SerializedName("operational_status") val operationalStatus: String?
)
