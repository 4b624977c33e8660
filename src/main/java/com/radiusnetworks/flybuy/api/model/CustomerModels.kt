/*
 * Gson bodies for the customer endpoints: @SerializedName maps each snake_case JSON key to its
 * Kotlin field, and CustomerResponse wraps one CustomerData under "data". Unlike the order bodies,
 * the customer request bodies are sent as flat objects with no "data" wrapper.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class CustomerResponse(val data: CustomerData)

data class CustomerData(
  val id: Int,
  val name: String?,
  val email: String?,
  val phone: String?,
  @SerializedName("car_type") val carType: String?,
  @SerializedName("car_color") val carColor: String?,
  @SerializedName("license_plate") val licensePlate: String?,
  @SerializedName("api_token") val apiToken: String?
)

/**
 * termsOfService and ageVerification are non-null Booleans, so they are always written. With
 * Gson's default settings, the nullable fields are left out of the JSON when null.
 */
data class CreateCustomerRequest(
  val name: String?,
  val phone: String?,
  @SerializedName("car_type") val carType: String?,
  @SerializedName("car_color") val carColor: String?,
  @SerializedName("license_plate") val licensePlate: String?,
  @SerializedName("terms_of_service") val termsOfService: Boolean,
  @SerializedName("age_verification") val ageVerification: Boolean
)

data class UpdateCustomerRequest(
  val name: String?,
  val phone: String?,
  @SerializedName("car_type") val carType: String?,
  @SerializedName("car_color") val carColor: String?,
  @SerializedName("license_plate") val licensePlate: String?
)

data class LoginRequest(val email: String, val password: String)

/** Gives the current (anonymous) customer an email and password. */
data class SignUpCustomerRequest(val email: String, val password: String)

data class RequestNewPasswordRequest(val email: String)

/**
 * Pairs the token the customer received with the password to set.
 */
data class SetNewPasswordRequest(
  @SerializedName("reset_password_token") val resetPasswordToken: String,
  val password: String
)
