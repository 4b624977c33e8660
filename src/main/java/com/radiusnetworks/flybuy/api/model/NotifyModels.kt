package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class GetNotifyCampaignsResponse(val data: List<CampaignData>)

/** A message shown when the customer comes near one of the campaign's sites. */
data class CampaignData(
  val id: Int,
  val name: String?,
  val title: String?,
  val body: String?,
  @SerializedName("site_ids") val siteIds: List<Int>?
)

data class GetNotifySitesResponse(val data: List<SiteData>)

data class NotifyEventRequest(val data: NotifyEventData)

data class NotifyEventData(
  @SerializedName("campaign_id") val campaignId: Int,
  @SerializedName("site_id") val siteId: Int?,
  val event: String
)
