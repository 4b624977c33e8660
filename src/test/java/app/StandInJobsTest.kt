/*
 * Drives MainActivity's location, permission and push features under Robolectric at API 35. The
 * page's side is played by calling WebAppBridge directly and checking the answer the app evaluates
 * back into the WebView. Permission prompts are answered by feeding a result through the
 * activity's result dispatch, as the system would. Timeouts are reached by advancing the main
 * looper's clock. Each bridge call is followed by idle, so posted work has run before reply checks
 * the last evaluated script.
 */
package app

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.auth.web.WebAppBridge
import app.auth.web.WebViewFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingInitProvider
import com.mparticle.MParticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.max.android.locator.MainActivity
import java.time.Duration

/** Location, permissions, push services and push notifications through MainActivity's parts, with the page's side played by calling the bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StandInJobsTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Getters, so each use fetches the service from the application again.
   */
  private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  private lateinit var activity: MainActivity
  private lateinit var webView: WebView
  private lateinit var bridge: WebAppBridge

  /**
   * A null intent is passed to Robolectric as is, so the activity starts without a push_url.
   */
  private fun start(intent: Intent? = null) {
    activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    webView = (activity.supportFragmentManager.findFragmentByTag("web") as WebViewFragment).webView
    bridge = shadowOf(webView).getJavascriptInterface("androidJsBridge") as WebAppBridge
    idle()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Asserts rather than builds: the last evaluated script must be the final answer to requestId
   * with the given response.
   */
  private fun reply(requestId: Int, response: String) =
    assertEquals("window.app_communication_receiveMessage({requestId: $requestId, isEndOfStream: true, response: $response});",
      shadowOf(webView).lastEvaluatedJavascript)

  /** Answers the permission dialog the app opened last, the way the system does. */
  private fun answerPermissions(vararg grants: Int) {
    // Reuses the permissions and request code of the last requestPermissions call, so the grants
    // must match those permissions in number and order.
    val request = shadowOf(activity).lastRequestedPermission
    val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
      .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants)
    // This who string is the key Activity uses to route permission results to its permission
    // callback.
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    idle()
  }

  private fun grantLocation() = shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)

  @Test
  fun getLocationSendsOneFixWithTruncatedAccuracy() {
    grantLocation()
    start()
    bridge.getLocation(1, 10_000, "whenInUse")
    idle()
    val fix = Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 59.5
      longitude = 18.25
      // Sent to the page as 12, so the fraction is cut off, not rounded.
      accuracy = 12.9f
      time = System.currentTimeMillis()
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(locationManager).simulateLocation(fix)
    idle()
    reply(1, "{location: {lat: 59.5, lng: 18.25}, accuracy: 12}")
    // The first request's timeout, still pending, does not fail the next request.
    bridge.getLocation(2, 20_000, "whenInUse")
    idle()
    // Advancing past request 1's 10 000 ms timeout leaves request 1's answer as the last script,
    // so no Timeout message is sent for it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_001))
    reply(1, "{location: {lat: 59.5, lng: 18.25}, accuracy: 12}")
    // A new fix with later time stamps and the same coordinates is what answers request 2.
    shadowOf(locationManager).simulateLocation(Location(fix).apply { time += 10_001; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
    idle()
    reply(2, "{location: {lat: 59.5, lng: 18.25}, accuracy: 12}")
  }

  @Test
  fun getLocationFailsOnRefusalTimeoutAndCancelledSettings() {
    start()
    bridge.getLocation(1, 10_000, null)
    idle()
    // Nothing is granted beforehand, so both requested location permissions are denied in the
    // order asked.
    answerPermissions(PERMISSION_DENIED, PERMISSION_DENIED)
    reply(1, "{code:'PermissionDenied'}")

    grantLocation()
    bridge.getLocation(2, 5_000, null)
    idle()
    // With permission granted but no fix, request 2 fails with Timeout once the clock passes 5 000
    // ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_001))
    reply(2, "{code:'Timeout'}")

    shadowOf(locationManager).setLocationEnabled(false)
    bridge.getLocation(3, 5_000, null)
    idle()
    // With location off, the app opens location source settings. Cancelling the pending
    // intent-sender request then fails request 3 with PositionUnavailable.
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
    idle()
    reply(3, "{code:'PositionUnavailable'}")
  }

  @Test
  fun locationPermissionStatesAndRequests() {
    start()
    bridge.getLocationPermissionsSettings(1)
    idle()
    // Nothing has been asked or granted yet, so the state is notDetermined.
    reply(1, "{trackType: 'notDetermined'}")
    bridge.requestLocationPermissions(2, "whenInUse")
    idle()
    answerPermissions(PERMISSION_DENIED, PERMISSION_DENIED)
    reply(2, "{code:'PermissionDenied'}")
    bridge.requestLocationPermissions(3, "whenInUse")
    idle()
    // Granted in the shadow app as well, so that permission checks agree with the granted answer
    // below.
    grantLocation()
    answerPermissions(PERMISSION_GRANTED, PERMISSION_GRANTED)
    reply(3, "{}")
    bridge.getLocationPermissionsSettings(4)
    idle()
    // After both location permissions are granted, the state is expected to read background.
    reply(4, "{trackType: 'background'}")
  }

  @Test
  fun pushRegistrationGoesToPageAndMParticle() {
    // Robolectric installs no manifest providers: this does what the system does at app start.
    Robolectric.setupContentProvider(FirebaseMessagingInitProvider::class.java)
    start()
    bridge.getPushRegistrationInformation(1)
    idle()
    // The page must get Firebase's own token, and mParticle must hold the same token with the
    // sender id.
    val token = FirebaseMessaging.getInstance().token.result
    reply(1, "{deviceHandle: '$token', platform: 'fcm'}")
    assertEquals(MParticle.PushRegistration(token, "YOUR_SENDER_ID"), MParticle.getInstance()!!.pushRegistration)

    bridge.requestPushNotificationPermissions(2)
    idle()
    // One result, because the push permission request asks for a single permission.
    answerPermissions(PERMISSION_GRANTED)
    reply(2, "{pushNotificationsAllowed: true}")
    bridge.requestPushNotificationPermissions(3)
    idle()
    answerPermissions(PERMISSION_DENIED)
    reply(3, "{pushNotificationsAllowed: false}")
  }

  @Test
  fun noTokenAndNotificationsOffAreReported() {
    // Clearing appContext leaves Firebase with no token, so the page gets the not-available code.
    FirebaseMessaging.appContext = null
    start()
    bridge.getPushRegistrationInformation(1)
    idle()
    reply(1, "{code: 'PushRegistrationInformationNotAvailable'}")
    bridge.getPushNotificationPermissionsSettings(2)
    idle()
    // Allowed by default. A channel at IMPORTANCE_NONE is enough to report false, and so are
    // notifications turned off for the app once that channel is gone.
    reply(2, "{pushNotificationsAllowed: true}")
    notificationManager.createNotificationChannel(NotificationChannel("blocked", "Blocked", NotificationManager.IMPORTANCE_NONE))
    bridge.getPushNotificationPermissionsSettings(3)
    idle()
    reply(3, "{pushNotificationsAllowed: false}")
    notificationManager.deleteNotificationChannel("blocked")
    shadowOf(notificationManager).setNotificationsEnabled(false)
    bridge.getPushNotificationPermissionsSettings(4)
    idle()
    reply(4, "{pushNotificationsAllowed: false}")
  }

  @Test
  fun pushMessagePostsNotificationWhoseTapOpensItsUrl() {
    start()
    val url = "http://localhost:8089/orders/7"
    MParticle.getInstance()!!.onPushMessageReceived(bundleOf("title" to "Order ready", "message" to "Come in", "url" to url))
    MParticle.getInstance()!!.onPushMessageReceived(bundleOf("title" to "Second", "message" to "Again", "url" to "${url}8"))
    val notifications = shadowOf(notificationManager).allNotifications
    // Two pushes with different urls give two separate notifications, so the second does not
    // replace the first.
    assertEquals(2, notifications.size)
    val first = notifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Order ready" }
    assertEquals("Come in", first.extras.getCharSequence(Notification.EXTRA_TEXT))
    // savedIntent is the intent inside the tap's PendingIntent. It targets MainActivity and
    // carries the url as push_url.
    val tap = shadowOf(first.contentIntent).savedIntent
    assertEquals(MainActivity::class.java.name, tap.component!!.className)
    assertEquals(url, tap.getStringExtra("push_url"))
    // Starting a new activity with the tap intent loads a page whose URL begins with the pushed
    // url.
    start(tap)
    assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(url))
  }
}
