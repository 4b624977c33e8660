/*
 * Process-wide mutable singleton of session settings. Values stay until overwritten, and
 * WebFragment reads layoutResId from it when inflating its view.
 */
package app.auth.web

import android.annotation.SuppressLint
import app.location.MessageLevel

@SuppressLint("StaticFieldLeak")
object SessionState {
  var layoutResId = 0
  var redirectUrl: String? = null
  var callbackUrl: String? = null
  var autoStartToken: String? = null
  var swishToken: String? = null
  var logLevel: MessageLevel? = null
  var debugEnabled: Boolean = false
  var retryCount = 0
  var rootUrl = ""
  var appVersion = ""
  var notificationIconResId = 0
}
