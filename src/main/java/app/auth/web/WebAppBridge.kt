/*
 * Lets JavaScript in a WebView call into device features and receive answers back. Each
 * @JavascriptInterface method logs its arguments and launches a coroutine on the main dispatcher.
 * That coroutine checks that the page's URL matches Config.rootUrl, calls WebDevice or the
 * tracker, and replies through sendToWeb with a JavaScript object literal keyed by requestId.
 * One-shot answers set isEndOfStream to true. Location streams send fixes with isEndOfStream false
 * under their callbackId and keep a chain of device requests alive. The locationStreams set is
 * read and changed only inside coroutines launched on this scope, so all access stays on the main
 * dispatcher.
 */
package app.auth.web

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.auth.web.Outcome.Failure
import app.auth.web.Outcome.Success
import app.location.MessageLevel
import app.location.MessageLevel.INFO
import app.location.CurbsideTracker
import app.location.WebCallback
import app.auth.web.SessionState as Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared by every log call here; each call logs only when Config.logLevel is INFO.
 */
private const val TAG = "APP_CORE"

/**
 * When tracker is null, track sends no reply at all. When registrationListener is null, a fetched
 * push token still reaches the page, but no listener hears of it.
 */
class WebAppBridge(
    private val webView: WebView,
    private val device: WebDevice,
    private val tracker: CurbsideTracker?,
    private val registrationListener: WebCallback?
) {

    /**
     * Parent of every coroutine this bridge launches, through scope.
     */
    private val job = Job()
    /**
     * Only mainDispatcher is used by this class.
     */
    private val dispatchers = CoroutinesDispatcherProvider(Dispatchers.Main, Dispatchers.Default, Dispatchers.IO)
    /**
     * JavascriptInterface methods are called on a WebView background thread. Launching onto the
     * main dispatcher lets webView.url and evaluateJavascript run on the UI thread, which WebView
     * requires.
     */
    private val scope = CoroutineScope(dispatchers.mainDispatcher + job)

    /**
     * Turns a single location result into one end-of-stream reply. The stream callback also reuses
     * it to close a stream that failed for a reason other than a timeout.
     */
    private inner class LocationCallback : WebDevice.ResultCallback {
        override fun onFailure(requestId: Int, reason: FailureReason) {
            // PermissionCancelledFailure and PermissionDeniedFailure both map to
            // 'PermissionDenied', and SettingsFailure maps to 'PositionUnavailable'. Any other
            // FailureReason throws on the calling thread before anything is launched, so no reply
            // is sent for that request.
            val data = when (reason) {
                is PermissionCancelledFailure -> "{requestId: $requestId, isEndOfStream: true, response: {code:'PermissionDenied'}}"
                is TimeoutFailure -> "{requestId: $requestId, isEndOfStream: true, response: {code:'Timeout'}}"
                is SettingsFailure -> "{requestId: $requestId, isEndOfStream: true, response: {code:'PositionUnavailable'}}"
                is PermissionDeniedFailure -> "{requestId: $requestId, isEndOfStream: true, response: {code:'PermissionDenied'}}"
                else -> throw IllegalArgumentException("Unknown Reason")
            }
            if (Config.logLevel == MessageLevel.INFO) Log.i(TAG, "--> $data")
            // Launched on scope so that evaluateJavascript runs on the main dispatcher, whatever
            // thread the device calls back on.
            scope.launch {
                sendToWeb(data)
            }
        }

        override fun onSuccess(requestId: Int, location: LocationFix) {
            // For example, requestId 7 with lat 1.5, lng 2.5 and accuracy 3.0 gives {requestId: 7,
            // isEndOfStream: true, response: {location: {lat: 1.5, lng: 2.5}, accuracy: 3.0}}.
            // Note that accuracy sits beside location inside response, not within it.
            val data =
                "{requestId: $requestId, isEndOfStream: true, response: {location: {lat: ${location.latitude}, lng: ${location.longitude}}, accuracy: ${location.accuracy}}}"
            if (Config.logLevel == MessageLevel.INFO) Log.i(TAG, "--> $data")
            scope.launch {
                sendToWeb(data)
            }
        }
    }

    private val locationCallback = LocationCallback()

    private fun isRootUrl(): Boolean {
        // The !! throws when the WebView has no URL yet, which fails the coroutine that called
        // this check.
        return isSameOrigin(webView.url!!, Config.rootUrl)
    }

    /**
     * The message is pasted as the function's argument without escaping, so it must be a valid
     * JavaScript expression. The keys are unquoted and the strings use single quotes, so this is
     * script, not JSON. The null callback discards the evaluation result.
     */
    private fun sendToWeb(message: String) {
        webView.evaluateJavascript(
            "window.app_communication_receiveMessage($message);",
            null
        )
    }

    /**
     * JavaScript API Access
     */

    @JavascriptInterface
    fun getLocation(requestId: Int, timeout: Long, trackType: String?) {
        // Only the exact string "background" asks for background tracking; null and any other
        // value do not. The answer arrives later through locationCallback rather than from this
        // coroutine.
        if (Config.logLevel == INFO) Log.i(
            TAG,
            "getLocation $requestId $timeout $trackType"
        )
        scope.launch {
            // When the check fails, the coroutine ends with no reply, and the page's request stays
            // unanswered; every method below follows the same pattern.
            if (!isRootUrl()) {
                return@launch
            }
            device.getLocation(
                requestId,
                timeout,
                trackType == "background",
                locationCallback
            )
        }
    }

    @JavascriptInterface
    fun getLocationPermissionsSettings(requestId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "getLocationPermissionsSettings $requestId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            when {
                // Background is checked first, so a device holding both permissions reports
                // 'background'.
                device.hasBackgroundLocationPermission -> {
                    if (Config.logLevel == INFO) Log.i(TAG, "--> background")
                    sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {trackType: 'background'}}")
                }
                device.hasWhenInUseLocationPermission -> {
                    if (Config.logLevel == INFO) Log.i(TAG, "--> whenInUse")
                    sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {trackType: 'whenInUse'}}")
                }
                else -> {
                    if (Config.logLevel == INFO) Log.i(TAG, "--> notDetermined")
                    sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {trackType: 'notDetermined'}}")
                }
            }
        }
    }

    @JavascriptInterface
    fun getPushNotificationPermissionsSettings(requestId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "getPushNotificationPermissionsSettings $requestId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            val allowed = device.isPushEnabled
            val data = if (allowed) "{requestId: $requestId, isEndOfStream: true, response: {pushNotificationsAllowed: true}}"
                       else "{requestId: $requestId, isEndOfStream: true, response: {pushNotificationsAllowed: false}}"
            sendToWeb(data)
        }
    }

    @JavascriptInterface
    fun getPushRegistrationInformation(requestId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "getPushRegistrationInformation $requestId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // On Success, result.data is the token. The listener hears of it before the page does,
            // and the token is placed inside single quotes as it stands.
            val data = when (val result = device.fetchRegistrationToken()) {
                is Success -> {
                    val deviceHandle = result.data
                    registrationListener?.onPushRegistration(deviceHandle)
                    "{requestId: $requestId, isEndOfStream: true, response: {deviceHandle: '$deviceHandle', platform: 'fcm'}}"
                }
                is Failure -> {
                    "{requestId: $requestId, isEndOfStream: true, response: {code: 'PushRegistrationInformationNotAvailable'}}"
                }
            }
            sendToWeb(data)
        }
    }

    @JavascriptInterface
    fun requestLocationPermissions(requestId: Int, trackType: String) {
        if (Config.logLevel == INFO) Log.i(TAG, "requestLocationPermissions $requestId $trackType")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // Success replies with an empty response; any Failure is reported to the page as
            // PermissionDenied.
            val data = when (device.requestLocationPermission(trackType == "background")) {
                is Success -> {
                    if (Config.logLevel == INFO) Log.i(TAG, "--> success")
                    "{requestId: $requestId, isEndOfStream: true, response: {}}"
                }

                is Failure -> {
                    if (Config.logLevel == INFO) Log.i(TAG, "--> PermissionDenied")
                    "{requestId: $requestId, isEndOfStream: true, response: {code:'PermissionDenied'}}"
                }
            }
            sendToWeb(data)
        }
    }

    @JavascriptInterface
    fun requestPushNotificationPermissions(requestId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "requestPushNotificationPermissions $requestId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // Below Android 13 there is no runtime notification permission, so this replies at
            // once with an empty response that carries no pushNotificationsAllowed field.
            if (SDK_INT < TIRAMISU) {
                val data = "{requestId: $requestId, isEndOfStream: true, response: {}}"
                sendToWeb(data)
                return@launch
            }
            when (device.requestPostNotificationPermission()) {
                is Success -> {
                    val data = "{requestId: $requestId, isEndOfStream: true, response: {pushNotificationsAllowed: true}}"
                    sendToWeb(data)
                }
                is Failure -> {
                    val data = "{requestId: $requestId, isEndOfStream: true, response: {pushNotificationsAllowed: false}}"
                    sendToWeb(data)
                }
            }
        }
    }

    @JavascriptInterface
    fun setStatusBarAppearanceMode(requestId: Int, mode: String) {
        if (Config.logLevel == INFO) Log.i(TAG, "setStatusBarAppearanceMode $requestId mode: $mode")
        scope.launch {
            // Also requires Config.debugEnabled; when either check fails, no reply is sent.
            if (!isRootUrl() || !Config.debugEnabled) {
                return@launch
            }
            device.setStatusBarAppearanceMode(mode)
            val data = "{requestId: $requestId, isEndOfStream: true, response: {}}"
            sendToWeb(data)
        }
    }

    @JavascriptInterface
    fun startVibration(requestId: Int, duration: Long) {
        if (Config.logLevel == INFO) Log.i(TAG, "startVibration $requestId  $duration")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // The reply goes out only after startVibration returns.
            device.startVibration(duration)
            val data = "{requestId: $requestId, isEndOfStream: true, response: {}}"
            sendToWeb(data)
        }
    }

    @JavascriptInterface
    fun stopVibration() {
        // Takes no requestId, so the page never gets a reply.
        if (Config.logLevel == INFO) Log.i(TAG, "stopVibration")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            device.stopVibration()
        }
    }

    @JavascriptInterface
    fun track(requestId: Int, orderId: String, token: String) {
        // The token is left out of the log line.
        if (Config.logLevel == INFO) Log.i(TAG, "track $requestId $orderId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            if (tracker != null) {
                // Either location permission is enough to start tracking.
                if (!device.hasBackgroundLocationPermission && !device.hasWhenInUseLocationPermission) {
                    if (Config.logLevel == INFO) Log.i(
                        TAG,
                        "Curbside - track Location permissions not satisfied - aborting"
                    )
                    val data = "{requestId: $requestId, isEndOfStream: true, response: {code:'PermissionDenied'}}"
                    sendToWeb(data)
                } else {
                    val data = "{requestId: $requestId, isEndOfStream: true, response: {}}"
                    sendToWeb(data)
                    // The empty success reply is sent before track runs, so it does not depend on
                    // what track does.
                    tracker.track(orderId, token)
                }
            }
        }
    }
    /**
     * Callback ids of the running onLocationChanged streams; each fix is asked for through the
     * device, and the next one only after the last reached the page.
     */
    private val locationStreams = mutableSetOf<Int>()

    private inner class LocationStreamCallback : WebDevice.ResultCallback {
        // Sends each fix with isEndOfStream false, then asks the device for the next one under the
        // same callbackId.
        override fun onSuccess(callbackId: Int, location: LocationFix) {
            scope.launch {
                // Checked inside the coroutine, because stopOnLocationChanged may remove the id
                // between the device's callback and this run.
                if (callbackId !in locationStreams) return@launch
                val data =
                    "{requestId: $callbackId, isEndOfStream: false, response: {location: {lat: ${location.latitude}, lng: ${location.longitude}}, accuracy: ${location.accuracy}}}"
                if (Config.logLevel == INFO) Log.i(TAG, "--> $data")
                sendToWeb(data)
                // The this@ label refers to this callback, which is the same instance as
                // locationStreamCallback.
                device.getLocation(callbackId, LOCATION_STREAM_TIMEOUT, false, this@LocationStreamCallback)
            }
        }

        override fun onFailure(callbackId: Int, reason: FailureReason) {
            scope.launch {
                // A fix that did not come in time is asked for again; any other failure ends the
                // stream with the same answer getLocation gives.
                if (callbackId !in locationStreams) return@launch
                if (reason is TimeoutFailure) {
                    device.getLocation(callbackId, LOCATION_STREAM_TIMEOUT, false, this@LocationStreamCallback)
                } else {
                    // Removed before delegating, so any result still pending for this id is
                    // dropped. The closing reply then uses callbackId as its requestId.
                    locationStreams.remove(callbackId)
                    locationCallback.onFailure(callbackId, reason)
                }
            }
        }
    }

    private val locationStreamCallback = LocationStreamCallback()

    @JavascriptInterface
    fun onLocationChanged(requestId: Int, callbackId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "onLocationChanged $requestId $callbackId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // The requestId is closed at once; fixes arrive later under callbackId. If the same
            // callbackId is started twice, the set keeps one entry but two request chains run, and
            // both pass the membership check.
            sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {}}")
            locationStreams.add(callbackId)
            device.getLocation(callbackId, LOCATION_STREAM_TIMEOUT, false, locationStreamCallback)
        }
    }

    @JavascriptInterface
    fun stopOnLocationChanged(callbackId: Int) {
        if (Config.logLevel == INFO) Log.i(TAG, "stopOnLocationChanged $callbackId")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // The last message closes the page's entry for this stream. It carries a code, so the
            // page's callback gets no empty fix; the entry's reject ignores it.
            if (locationStreams.remove(callbackId)) {
                // Sent only when the id was still running; stopping an unknown or already-ended
                // stream sends nothing.
                sendToWeb("{requestId: $callbackId, isEndOfStream: true, response: {code:'StreamStopped'}}")
            }
        }
    }

    @JavascriptInterface
    fun canOpenSettings(requestId: Int, section: String?) {
        if (Config.logLevel == INFO) Log.i(TAG, "canOpenSettings $requestId $section")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // The Boolean from canOpenSettings is written as a bare true or false literal.
            sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {canOpenSettings: ${device.canOpenSettings(section)}}}")
        }
    }

    @JavascriptInterface
    fun openSettings(requestId: Int, section: String?) {
        if (Config.logLevel == INFO) Log.i(TAG, "openSettings $requestId $section")
        scope.launch {
            if (!isRootUrl()) {
                return@launch
            }
            // This guard means openSettings is only reached for a section the device reports it
            // can open.
            if (!device.canOpenSettings(section)) {
                sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {code:'SettingsUnavailable'}}")
                return@launch
            }
            // Answered once the user is back from the settings screen.
            device.openSettings(section)
            sendToWeb("{requestId: $requestId, isEndOfStream: true, response: {}}")
        }
    }

    private companion object {
        /**
         * Passed as the timeout of every stream fix request; combined with the TimeoutFailure
         * retry, a quiet stream waits in repeated rounds of this length.
         */
        const val LOCATION_STREAM_TIMEOUT = 30000L
    }
}
