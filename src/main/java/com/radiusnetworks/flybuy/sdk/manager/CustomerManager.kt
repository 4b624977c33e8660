/*
 * Creates the app's customer through the API and keeps the result in current. Assigning current
 * also hands its token to FlyBuyApi, so requests made afterwards run as that customer.
 */
package com.radiusnetworks.flybuy.sdk.manager

import com.radiusnetworks.flybuy.api.FlyBuyApi
import com.radiusnetworks.flybuy.api.model.CreateCustomerRequest
import com.radiusnetworks.flybuy.api.network.CreateCustomerCall
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer
import kotlinx.coroutines.launch

class CustomerManager {
  /**
   * The customer of this app install, null until one is created; its token authorises the
   * customer's requests.
   */
  @Volatile
  var current: Customer? = null
    /**
     * Every assignment, including null, also sets the API token, so current and
     * FlyBuyApi.customerApiToken change together; only this module can assign it.
     */
    internal set(value) {
      field = value
      FlyBuyApi.customerApiToken = value?.token
    }

  /**
   * Creates a customer on the server; it becomes [current].
   */
  fun create(
    customerInfo: CustomerInfo,
    termsOfService: Boolean,
    ageVerification: Boolean,
    callback: (Customer?, SdkError?) -> Unit
  ) {
    // create returns before the request finishes; the request and the callback run later in a
    // coroutine of FlyBuyCore.scope.
    FlyBuyCore.scope.launch {
      val request = CreateCustomerRequest(
        customerInfo.name,
        customerInfo.phone,
        customerInfo.carType,
        customerInfo.carColor,
        customerInfo.licensePlate,
        termsOfService,
        ageVerification
      )
      val (response, error) = FlyBuyCore.execute(CreateCustomerCall(request))
      val customer = response?.data?.let {
        // The stored details come from the server's reply, not from customerInfo, so any changes
        // the server made to them are kept.
        Customer(it.id, it.apiToken, CustomerInfo(it.name, it.phone, it.carType, it.carColor, it.licensePlate))
      }
      // On failure current keeps its previous customer; the callback gets null and the error.
      if (customer != null) current = customer
      callback(customer, error)
    }
  }
}
