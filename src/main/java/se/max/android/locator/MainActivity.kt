/*
 * Builds the launcher screen. A headless LocationFragment, reused by tag or added at once, backs
 * the location, notification, dialog and window managers. These are wrapped in a device object
 * chosen by API level. A WebViewFragment, also reused by tag after recreation, is given that
 * device, a curbside tracker, the mParticle bridge and this activity as its history listener, and
 * only then added if new. The device's connectivity callbacks show a no-connection dialog on loss
 * and reload the page once the connection returns.
 */
package se.max.android.locator

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.auth.web.DialogMessageHandler
import app.auth.web.LocationManager
import app.auth.web.NotificationManagerImpl
import app.auth.web.SessionState
import app.auth.web.WebDevice
import app.auth.web.WebViewFragment
import app.auth.web.WindowModeDelegate
import app.checkout.CurbsideImpl
import app.checkout.MParticleBridge
import app.checkout.RestClient
import app.location.LocationFragment
import se.telberel.android.core.internal.DeviceApi23Impl
import se.telberel.android.core.internal.DeviceApi24Impl
import se.telberel.android.core.internal.DeviceApi26Impl

/**
 * The launcher: joins the location fragment, the device layer and the web view fragment, and
 * tells the user when the connection is lost.
 */
class MainActivity : FragmentActivity(), WebViewFragment.HistoryListener {
  private lateinit var locationFragment: LocationFragment
  private lateinit var webFragment: WebViewFragment

  // Set when the connection is lost, so that only its return reloads the page
  private var connectionLost = false

  // The callbacks may come on another thread.
  private val connectivityListener = object : WebDevice.ConnectivityListener {
    // The callback may arrive off the main thread, so runOnUiThread posts the work. A call with no
    // earlier loss leaves the page alone.
    override fun onConnected() = runOnUiThread {
      if (connectionLost) {
        connectionLost = false
        webFragment.webView.reload()
      }
    }

    override fun onDisconnected() = runOnUiThread {
      connectionLost = true
      locationFragment.showDialog(getString(R.string.fo_message_no_connection))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fragments = supportFragmentManager
    // commitNow attaches a new fragment before the managers below are built from it. After
    // recreation, the existing fragment is found by its tag instead.
    locationFragment = fragments.findFragmentByTag(LOCATION_TAG) as LocationFragment?
      ?: LocationFragment().also { fragments.beginTransaction().add(it, LOCATION_TAG).commitNow() }
    val locationManager = LocationManager(locationFragment, locationFragment, locationFragment)
    val notificationManager = NotificationManagerImpl(locationFragment, locationFragment)
    val dialogManager = DialogMessageHandler(locationFragment)
    val windowManager = WindowModeDelegate(locationFragment)
    // Devices at API 26 and up get the API 26 class, those at 24 and 25 get the API 24 one, and
    // older devices get the API 23 one. Each receives the same managers and this activity's
    // lifecycle.
    val device = when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
        DeviceApi26Impl(locationManager, notificationManager, dialogManager, windowManager, lifecycle)
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
        DeviceApi24Impl(locationManager, notificationManager, dialogManager, windowManager, lifecycle)
      else -> DeviceApi23Impl(locationManager, notificationManager, dialogManager, windowManager, lifecycle)
    }
    device.setListener(connectivityListener)

    // The url argument is set only on a new fragment; a restored fragment keeps its own page. A
    // null or empty push_url falls back to the root URL.
    webFragment = fragments.findFragmentByTag(WEB_TAG) as WebViewFragment? ?: WebViewFragment().apply {
      val pushUrl = intent.getStringExtra("push_url")
      arguments = bundleOf("url" to if (pushUrl.isNullOrEmpty()) SessionState.rootUrl else pushUrl)
    }
    // Set on every onCreate, both on a new fragment and on one restored by tag.
    webFragment.device = device
    webFragment.curbsideTracker = CurbsideImpl(RestClient.getInstance(getString(R.string.app_backend_url)))
    webFragment.webViewInitializer = MParticleBridge
    webFragment.interactions = this
    // A restored fragment is already added. A new one is added over the content view with commit,
    // which queues the transaction.
    if (!webFragment.isAdded) {
      fragments.beginTransaction().add(android.R.id.content, webFragment, WEB_TAG).commit()
    }
  }

  override fun onHistoryCleared() {
    Log.i("FO_CORE", "history cleared at the root page")
  }

  private companion object {
    const val LOCATION_TAG = "location"
    const val WEB_TAG = "web"
  }
}
