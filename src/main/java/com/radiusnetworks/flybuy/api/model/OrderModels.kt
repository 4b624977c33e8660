/*
 * Gson bodies for the order endpoints. Each request type wraps its fields in a single "data"
 * object, and each response type carries one OrderData or a list of them under "data". OrderData
 * embeds a SiteData from SiteModels, so a fetched order brings its site along. Request fields are
 * nullable except the ids. Under Gson's default settings a null field is left out, so a request
 * sends only the values that were set.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

/**
 * Answer carrying a single order, for example after a create, claim or update.
 */
data class OrderResponse(val data: OrderData)

data class GetOrdersResponse(val data: List<OrderData>)

data class OrderData(
  val id: Int,
  val state: String?,
  @SerializedName("customer_state") val customerState: String?,
  @SerializedName("redemption_code") val redemptionCode: String?,
  @SerializedName("partner_identifier") val partnerIdentifier: String?,
  @SerializedName("pickup_type") val pickupType: String?,
  @SerializedName("spot_identifier") val spotIdentifier: String?,
  /** Null while no customer has claimed the order. */
  @SerializedName("customer_id") val customerId: String?,
  @SerializedName("customer_name") val customerName: String?,
  @SerializedName("customer_phone") val customerPhone: String?,
  @SerializedName("customer_car_type") val customerCarType: String?,
  @SerializedName("customer_car_color") val customerCarColor: String?,
  @SerializedName("customer_license_plate") val customerLicensePlate: String?,
  val site: SiteData?
)

data class CreateOrderRequest(val data: CreateOrderRequestData)

/**
 * siteId is the one non-null field, so it is the only value every create request is sure to
 * contain.
 */
data class CreateOrderRequestData(
  @SerializedName("site_id") val siteId: Int,
  @SerializedName("partner_identifier") val partnerIdentifier: String?,
  @SerializedName("customer_name") val customerName: String?,
  @SerializedName("customer_phone") val customerPhone: String?,
  @SerializedName("customer_car_type") val customerCarType: String?,
  @SerializedName("customer_car_color") val customerCarColor: String?,
  @SerializedName("customer_license_plate") val customerLicensePlate: String?,
  @SerializedName("pickup_type") val pickupType: String?
)

data class ClaimOrderRequest(val data: ClaimOrderRequestData)

/**
 * Holds the same customer and pickup fields as a create, but no site or partner identifier,
 * because the order being claimed already has them.
 */
data class ClaimOrderRequestData(
  @SerializedName("customer_name") val customerName: String?,
  @SerializedName("customer_phone") val customerPhone: String?,
  @SerializedName("customer_car_type") val customerCarType: String?,
  @SerializedName("customer_car_color") val customerCarColor: String?,
  @SerializedName("customer_license_plate") val customerLicensePlate: String?,
  @SerializedName("pickup_type") val pickupType: String?
)

data class UpdateOrderRequest(val data: UpdateOrderRequestData)

/**
 * All three fields are optional. With Gson defaults,
 * UpdateOrderRequest(UpdateOrderRequestData(null, null, "12")) is written as
 * {"data":{"spot_identifier":"12"}}.
 */
data class UpdateOrderRequestData(
  @SerializedName("customer_state") val customerState: String?,
  @SerializedName("pickup_type") val pickupType: String?,
  @SerializedName("spot_identifier") val spotIdentifier: String?
)

data class OrderEventRequest(val data: OrderEventRequestData)

/** A change seen on the device for an order: its customer state and, when known, position and ETA. */
data class OrderEventRequestData(
  @SerializedName("order_id") val orderId: Int,
  @SerializedName("customer_state") val customerState: String?,
  @SerializedName("eta_seconds") val etaSeconds: Int?,
  val latitude: Double?,
  val longitude: Double?
)
