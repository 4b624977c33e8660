package app.auth.web

interface WebDevice {
  val deviceId: String
  val packageName: String
  val isPushEnabled: Boolean
  val isAppInstalled: Boolean
  val isDeviceRooted: Boolean

  fun setStatus(status: Int)

  fun openExternalUrl(url: String)

  fun setTimeout(timeout: Long)

  suspend fun requestLocationPermission(autoStart: Boolean): Outcome<Unit>

  fun clearState()

  fun setListener(listener: LifecycleListener)

  fun launchUrl(url: String)

  fun scheduleNotification(status: Int, delay: Long, sticky: Boolean, callback: ResultCallback)

  /**
   * BankIdUrlLoadingHandler passes name-value pairs here, always including redirect.
   */
  fun setQueryParams(params: List<Pair<String, String>>)

  fun openUrl(url: String)

  /**
   * SwishUrlLoadingHandler calls this only with a non-empty token; callbackUrl may be empty.
   */
  fun launchWithCallback(token: String, callbackUrl: String)

  suspend fun fetchRegistrationToken(): Outcome<String>

  suspend fun requestPostNotificationPermission(): Outcome<Unit>

  /**
   * Sections: "notifications" (the app's notification settings) and "location".
   */
  fun canOpenSettings(section: String?): Boolean

  suspend fun openSettings(section: String?): Outcome<Unit>

  val state: Int

  interface ResultCallback {
    fun onSuccess(code: Int, location: LocationFix)

    fun onFailure(code: Int, reason: FailureReason)
  }

  interface LifecycleListener {
    fun onStart()

    fun onStop()
  }
}
