package com.radiusnetworks.flybuy.api

/** Credentials the API layer's interceptors send; the SDK core sets them. */
object FlyBuyApi {
  /** The app's token, set at configure; sent as App-Token on every request. */
  var appToken: String = ""

  /** API token of the current customer, set when one is created or logged in; null without one. */
  var customerApiToken: String? = null

  /** Token the server hands out to requests made without a customer. */
  var guestToken: String? = null

  /** Id of this app install, made on the first request. */
  var appInstanceId: String? = null
}
