/*
 * The name goes to Builder's constructor and the other details through chained setters; any detail
 * not set stays null in the built OrderOptions.
 */
package com.radiusnetworks.flybuy.sdk.manager.builder

/**
 * The customer details an order is claimed with.
 */
class OrderOptions private constructor(
  val customerName: String?,
  val customerPhone: String?,
  val customerCarType: String?,
  val customerCarColor: String?,
  val customerLicensePlate: String?
) {
  class Builder(private val customerName: String?) {
    private var customerPhone: String? = null
    private var customerCarType: String? = null
    private var customerCarColor: String? = null
    private var customerLicensePlate: String? = null

    fun setCustomerPhone(phone: String?) = apply { customerPhone = phone }

    fun setCustomerCarType(carType: String?) = apply { customerCarType = carType }

    fun setCustomerCarColor(carColor: String?) = apply { customerCarColor = carColor }

    fun setCustomerCarPlate(licensePlate: String?) = apply { customerLicensePlate = licensePlate }

    /**
     * Each build reads the builder's current values, so the builder can be changed and built again
     * without affecting earlier results.
     */
    fun build() =
      OrderOptions(customerName, customerPhone, customerCarType, customerCarColor, customerLicensePlate)
  }
}
