/*
 * Contract between the web layer and native device features. It covers app and permission facts,
 * safe-area and status-bar control, vibration, location with callbacks, push token and
 * notification permission, settings screens, and launching the BankID, Vipps and Swish apps. The
 * URL handlers call the app-launch methods.
 */
package app.auth.web

interface WebDevice {
  val osName: String
  val appVersion: String
  val isPushEnabled: Boolean
  val hasWhenInUseLocationPermission: Boolean
  val hasBackgroundLocationPermission: Boolean

  fun setSafeAreaTop(top: Int)

  fun openExternalUrl(url: String)

  fun startVibration(durationMs: Long)

  suspend fun requestLocationPermission(autoStart: Boolean): Outcome<Unit>

  fun stopVibration()

  fun setListener(listener: ConnectivityListener)

  /**
   * VippsUrlLoadingHandler passes the full request URL string here.
   */
  fun openVipps(url: String)

  /**
   * Each ResultCallback method carries a requestId, so a caller can match each reply to its
   * getLocation call.
   */
  fun getLocation(requestId: Int, timeoutMs: Long, background: Boolean, callback: ResultCallback)

  /**
   * BankIdUrlLoadingHandler always sends redirect=null, preceded by autostarttoken when the link
   * has one.
   */
  fun openBankId(params: List<Pair<String, String>>)

  fun setStatusBarAppearanceMode(mode: String)

  /**
   * SwishUrlLoadingHandler calls this only with a non-empty token; callbackUrl may be "".
   */
  fun openSwish(token: String, callbackUrl: String)

  suspend fun fetchRegistrationToken(): Outcome<String>

  suspend fun requestPostNotificationPermission(): Outcome<Unit>

  /**
   * Sections: "notifications" (the app's notification settings) and "location".
   */
  fun canOpenSettings(section: String?): Boolean

  suspend fun openSettings(section: String?): Outcome<Unit>

  val safeAreaTop: Int

  interface ResultCallback {
    fun onSuccess(requestId: Int, location: LocationFix)

    fun onFailure(requestId: Int, reason: FailureReason)
  }

  interface ConnectivityListener {
    fun onConnected()

    fun onDisconnected()
  }
}
