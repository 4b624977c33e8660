// Stand-in for the device that runs the app: starts the stand-in pick-up server and app back end on the
// settings' port, launches MainActivity from its launcher intent under Robolectric, and prints what the app shows.
// Run with the README's start command; the test run leaves it out.
package se.max.android.locator

import android.net.Uri
import android.os.Looper
import app.auth.web.WebViewFragment
import com.radiusnetworks.flybuy.stub.PickupServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppHost {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val server = PickupServer(app.getString(R.string.pickup_app_token))
      .start(Uri.parse(app.getString(R.string.pickup_api_url)).port)
    try {
      val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
      val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
      shadowOf(Looper.getMainLooper()).idle()
      val fragments = activity.supportFragmentManager
      val web = fragments.findFragmentByTag("web") as WebViewFragment
      println("Screens on show: " + fragments.fragments.filter { it.isVisible }.map { it.javaClass.simpleName })
      println("WebView loaded: " + shadowOf(web.webView).lastLoadedUrl)
      println("User agent: " + web.webView.settings.userAgentString)
    } finally {
      server.stop()
    }
  }
}
