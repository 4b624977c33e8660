/*
 * Drives MainActivity under Robolectric at API 35 and checks what the app shell does around its
 * WebView. It covers the start URL, state restore, page-load hooks, link routing, the bridge's
 * location, settings, status bar and vibration calls, connectivity handling, and the location
 * fragment's screens and dialog. Each test starts the activity through start and drains the main
 * looper with idle after every call that posts work. Results are read from the shadow WebView,
 * chiefly its last evaluated script, which holds the latest message sent to the page. SessionState
 * is shared across tests, so resetSettings puts back what tests change.
 */
package app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.auth.web.LocationManager
import app.auth.web.SessionState
import app.auth.web.StaticWebResourceRequest
import app.auth.web.UrlLoadingHandler
import app.auth.web.UrlLoadingHandler.Result.Handled
import app.auth.web.UrlLoadingHandler.Result.NotHandled
import app.auth.web.WebAppBridge
import app.auth.web.WebFragment
import app.auth.web.WebViewFragment
import app.auth.web.WebViewHandler
import app.auth.web.buildUrl
import app.auth.web.isSameOrigin
import app.location.LocationFragment
import com.mparticle.MParticle
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.javascript.Context as JsContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView
import se.max.android.locator.MainActivity
import se.max.android.locator.R
import se.telberel.android.core.internal.DeviceApi24Impl
import se.telberel.android.core.internal.DeviceApi26Impl

/** The app shell as MainActivity joins it; the page's side is played through the bridge and the WebView clients. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppShellTest {
  /**
   * The tests assert the start page is exactly this string, so it must match the root_url resource
   * stored in SessionState.rootUrl.
   */
  private val root = "http://localhost:8089/"
  private val app = RuntimeEnvironment.getApplication()
  private lateinit var controller: ActivityController<MainActivity>
  private lateinit var web: WebViewFragment

  /**
   * setup creates, starts and resumes the activity with the intent pointed at MainActivity. idle
   * then runs queued fragment commits and page loads before the web fragment is looked up by its
   * tag.
   */
  private fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): WebViewFragment {
    controller = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()
    idle()
    web = controller.get().supportFragmentManager.findFragmentByTag("web") as WebViewFragment
    return web
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  /**
   * The object the WebView exposes to page script as androidJsBridge. Tests call its methods the
   * way the page would.
   */
  private fun bridge() = shadowOf(web.webView).getJavascriptInterface("androidJsBridge") as WebAppBridge
  private fun lastJs() = shadowOf(web.webView).lastEvaluatedJavascript
  /**
   * Shape of every message sent to the page. For example, answered(3, "{canOpenSettings: false}")
   * gives window.app_communication_receiveMessage({requestId: 3, isEndOfStream: true, response:
   * {canOpenSettings: false}});.
   */
  private fun reply(message: String) = "window.app_communication_receiveMessage($message);"
  private fun answered(id: Int, response: String = "{}") = reply("{requestId: $id, isEndOfStream: true, response: $response}")
  /**
   * Takes the next intent started on the application, or null if there is none. Each call consumes
   * one intent, so a null result shows nothing more was started.
   */
  private fun started() = shadowOf(app).nextStartedActivity
  /**
   * Makes the package manager resolve the intent to a fake activity, so the code under test sees
   * an app that can handle it.
   */
  private fun resolvable(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(
    intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } })
  private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
  /** Runs the injected script as the page would, subscribes to location changes and gives the bridge's calls. */
  private fun subscribeAsPage(script: String): String = JsContext.enter().use { js ->
    js.languageVersion = JsContext.VERSION_ES6
    val page = js.initStandardObjects()
    // The fake page gives the injected script a global window, an addService that keeps services
    // by name, and a bridge whose onLocationChanged logs "id,callbackId". The result is the logged
    // calls joined by commas, so one subscription gives a single "id,callbackId" pair.
    val setup = "var window = this, services = {}, calls = [];" +
      "function addService(name, service) { services[name] = service; }" +
      "var androidJsBridge = { onLocationChanged: function (id, callbackId) { calls.push(id + ',' + callbackId); } };"
    js.evaluateString(page, setup, "page", 1, null)
    js.evaluateString(page, script, "injected", 1, null)
    js.evaluateString(page, "services.locationService.onLocationChanged(function () {}); calls.join();", "subscribe", 1, null).toString()
  }
  private fun location() = app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

  /**
   * SessionState lives for the whole process, so values set by one test would otherwise carry into
   * the next.
   */
  @After
  fun resetSettings() {
    SessionState.debugEnabled = false
    SessionState.layoutResId = 0
  }

  @Test
  fun opensRootUrlWithTagsAndRestoresState() {
    start()
    val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
    assertEquals(root, shadowOf(web.webView).lastLoadedUrl)
    // The version is read from the same package info that LocatorApplication uses.
    assertTrue(web.webView.settings.userAgentString.endsWith(" AppVersion/$version AppOS/android"))
    // Robolectric runs at API 35 here, so MainActivity takes its API 26 branch.
    assertTrue(web.device is DeviceApi26Impl)
    assertTrue(MParticle.getInstance()!!.webViews.containsKey(web.webView))

    // Adds a history entry so the restored page differs from the "url" argument. recreate then
    // saves and restores the activity and its fragments.
    shadowOf(web.webView).pushEntryToHistory("${root}cart")
    val database = FlyBuyCore.database!!
    controller.recreate()
    web = controller.get().supportFragmentManager.findFragmentByTag("web") as WebViewFragment
    // Restored, not loaded again from the "url" argument.
    assertEquals("${root}cart", web.webView.url)
    // The pick-up SDK is set up once per process, not again by the new activity.
    assertSame(database, FlyBuyCore.database)
  }

  @Test
  fun loadsPushUrlOnlyWithRootOrigin() {
    // A push_url on the root origin is loaded unchanged. One from another origin is not loaded at
    // all, so lastLoadedUrl stays null. Each start builds a fresh activity.
    assertEquals("${root}orders?id=7", shadowOf(start(Intent().putExtra("push_url", "${root}orders?id=7")).webView).lastLoadedUrl)
    assertNull(shadowOf(start(Intent().putExtra("push_url", "https://elsewhere.example/")).webView).lastLoadedUrl)
  }

  @Test
  fun pageLife() {
    start()
    val client = web.webViewClient
    // The page load is played by calling the client's callbacks directly. When the root page
    // finishes, the test expects the history cleared and the bridge script evaluated.
    client.onPageStarted(web.webView, root, null)
    client.onPageFinished(web.webView, root)
    assertTrue(shadowOf(web.webView).wasClearHistoryCalled())
    assertTrue(lastJs().contains("androidJsBridge.onLocationChanged(id, callbackId)"))
    // A second page on the root origin. A log count of 1 shows that MainActivity's
    // onHistoryCleared ran only for the root page.
    client.onPageStarted(web.webView, "${root}cart", null)
    client.onPageFinished(web.webView, "${root}cart")
    assertEquals(1, ShadowLog.getLogsForTag("FO_CORE").count { it.msg.contains("history cleared") })

    // When a page of another origin finishes, the last evaluated script must not mention the
    // bridge.
    client.onPageFinished(web.webView, "https://elsewhere.example/")
    assertFalse(lastJs().contains("androidJsBridge"))

    @Suppress("DEPRECATION")
    web.requireView().dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(android.graphics.Insets.of(0, 96, 0, 0)).build())
    // The page gets density-independent pixels from pixel insets. At a density of 2.0, for
    // example, 96 px gives 48px, and toInt drops any fraction.
    val dp = (96 / app.resources.displayMetrics.density).toInt()
    assertEquals("document.querySelector('html').style.setProperty('--safe-area-top','${dp}px');", lastJs())
  }

  @Test
  fun routesLinks() {
    start()
    val client = web.webViewClient
    // A root-origin link is taken over and loaded again with redirect moved to the end of the
    // query, following the buildUrl rules checked in urlRules.
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "${root}pay?redirect=home&step=2"))
    assertEquals("${root}pay?step=2&redirect=home", shadowOf(web.webView).lastLoadedUrl)

    // Once an app resolves the https form, the scheme link is sent there with its query kept but
    // redirect set to null. For example, ?autostarttoken=T1&redirect=x becomes
    // ?autostarttoken=T1&redirect=null.
    resolvable(view("https://app.bankid.com/"))
    assertTrue(client.shouldOverrideUrlLoading(web.webView, StaticWebResourceRequest("bankid:///?autostarttoken=T1&redirect=x")))
    assertEquals("https://app.bankid.com/?autostarttoken=T1&redirect=null", started().dataString)
    // The opaque intent form has no query: only redirect=null.
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "intent:#Intent;scheme=bankid;package=com.bankid.bus;end;"))
    assertEquals("https://app.bankid.com/?redirect=null", started().dataString)

    resolvable(view("vipps://"))
    // Here the direction is reversed. The https deep link opens in the app's own scheme, and its
    // token query is kept.
    assertTrue(client.shouldOverrideUrlLoading(web.webView, StaticWebResourceRequest("https://api.vipps.no/deeplink?token=V1")))
    assertEquals("vipps://?token=V1", started().dataString)

    // Installing this package is what counts as the app being present. The started intent targets
    // that package and carries both token and callbackurl.
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "se.bankgirot.swish" })
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "swish://paymentrequest?token=S1&callbackurl=${root}paid"))
    started().let {
      assertEquals("se.bankgirot.swish", it.`package`)
      assertEquals("S1", it.data!!.getQueryParameter("token"))
      assertEquals("${root}paid", it.data!!.getQueryParameter("callbackurl"))
    }
    // Swish without a token is consumed but opens nothing; any other link is left to the WebView.
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "swish://paymentrequest?callbackurl=${root}paid"))
    assertFalse(client.shouldOverrideUrlLoading(web.webView, "https://elsewhere.example/"))
    // Confirms that neither the tokenless link nor the foreign link started anything.
    assertNull(started())
  }

  @Test
  fun missingPaymentAppsShowTheMessage() {
    start()
    val client = web.webViewClient
    // Neither payment link resolves to an app in this test, so both are expected to show the same
    // not-installed message.
    val message = app.getString(R.string.fo_message_bankid_app_not_installed)
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "https://app.bankid.com/?autostarttoken=T1"))
    assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    ShadowAlertDialog.reset()
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "swish://paymentrequest?token=S1"))
    assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    // Without the Vipps app the link itself is opened.
    assertTrue(client.shouldOverrideUrlLoading(web.webView, "https://apitest.vipps.no/deeplink?token=V1"))
    assertEquals("https://apitest.vipps.no/deeplink?token=V1", started().dataString)
  }

  @Test
  fun urlRules() {
    // Given keys replace existing ones and redirect is placed last, with the fragment kept. For
    // example, redirect=r&a=1 with a=2 gives a=2&redirect=r#f. Giving redirect itself replaces its
    // value.
    assertEquals("http://h/p?a=2&redirect=r#f", buildUrl("http://h/p?redirect=r&a=1#f", listOf("a" to "2")).toString())
    assertEquals("http://h/p?redirect=null", buildUrl("http://h/p?redirect=r", listOf("redirect" to "null")).toString())
    // Origins must match in scheme, host and port. A differing path or query still counts as the
    // same origin, and null never matches.
    assertTrue(isSameOrigin("${root}a?b=c", root))
    assertFalse(isSameOrigin("http://localhost:8090/", root))
    assertFalse(isSameOrigin("https://localhost:8089/", root))
    assertFalse(isSameOrigin(null, root))
  }

  @Test
  fun handlersAskedInOrderUntilOneDecides() {
    val asked = mutableListOf<String>()
    // Each fake handler records its name when asked and returns a fixed result.
    fun handler(name: String, result: UrlLoadingHandler.Result) = object : UrlLoadingHandler() {
      override fun handleUrl(webView: WebView, request: WebResourceRequest) = result.also { asked += name }
    }
    val webView = WebView(app)
    val client = WebViewHandler().apply {
      addHandler(handler("blocking", Handled("blocking", shouldBlock = true)))
      addHandler(handler("none", NotHandled()))
      addHandler(handler("default", Handled("default", handled = false)))
      addHandler(handler("late", Handled("late")))
    }
    // The expected list shows the search going past the first two results and ending at "default",
    // whose handled=false makes the call return false. "late" is never asked.
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"))
    assertEquals(listOf("blocking", "none", "default"), asked)
    // A client with no handlers throws IllegalStateException instead of returning a value.
    assertThrows(IllegalStateException::class.java) { WebViewHandler().shouldOverrideUrlLoading(webView, root) }
  }

  @Test
  fun newWindowLinksOpenOutsideOnUserGesture() {
    start()
    val link = "https://elsewhere.example/terms"
    resolvable(view(link))
    // Sets the link under the touch to the anchor's URL. The test expects this URL to be the one
    // opened outside.
    shadowOf(web.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link))
    val chrome = shadowOf(web.webView).webChromeClient
    // Without a user gesture nothing opens. With one, the link opens in another activity with
    // FLAG_ACTIVITY_NEW_TASK. Both calls return false, so no new WebView window is made.
    assertFalse(chrome.onCreateWindow(web.webView, false, false, null))
    assertNull(started())
    assertFalse(chrome.onCreateWindow(web.webView, false, true, null))
    started().let {
      assertEquals(link, it.dataString)
      assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
  }

  @Test
  fun locationFixesReachCallbackUntilStopped() {
    // Granted before start so that no permission prompt comes in between the fixes.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    start()
    fun fix(lat: Double) {
      shadowOf(location()).simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = 18.0; accuracy = 5.5f
      })
      idle()
    }
    // Streamed messages use request id 2, the callback id passed to onLocationChanged, with
    // isEndOfStream false. The fix's 5.5 accuracy goes out as 5.
    fun streamed(lat: Double) = reply("{requestId: 2, isEndOfStream: false, response: {location: {lat: $lat, lng: 18.0}, accuracy: 5}}")
    // The page subscribes through the injected locationService, which calls the bridge.
    web.webViewClient.onPageFinished(web.webView, root)
    assertEquals("0,1", subscribeAsPage(lastJs()))
    // Request 1 is answered at once with an empty response, while fixes flow to callback id 2.
    bridge().onLocationChanged(1, 2)
    idle()
    assertEquals(answered(1), lastJs())
    fix(59.5)
    assertEquals(streamed(59.5), lastJs())
    fix(60.5)
    assertEquals(streamed(60.5), lastJs())
    // Stopping ends stream 2 with StreamStopped. A later fix sends nothing, so the last script
    // stays the ended message.
    bridge().stopOnLocationChanged(2)
    idle()
    val ended = answered(2, "{code:'StreamStopped'}")
    assertEquals(ended, lastJs())
    fix(61.5)
    assertEquals(ended, lastJs())
  }

  @Test
  fun settingsOpenedAndAnsweredOrUnavailable() {
    start()
    val activity = shadowOf(controller.get())
    // Only notification settings are made resolvable. Location settings are not, which leads to
    // the false and SettingsUnavailable answers below.
    resolvable(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS))
    bridge().canOpenSettings(1, "notifications")
    idle()
    assertEquals(answered(1, "{canOpenSettings: true}"), lastJs())
    bridge().openSettings(2, "notifications")
    idle()
    // Settings open for a result, and request 2 waits for it; until then the last script is still
    // the answer to request 1. Even a cancelled result answers request 2 with an empty response.
    val screen = activity.nextStartedActivityForResult
    assertEquals(app.packageName, screen.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    assertEquals(answered(1, "{canOpenSettings: true}"), lastJs())
    activity.receiveResult(screen.intent, Activity.RESULT_CANCELED, null)
    idle()
    assertEquals(answered(2), lastJs())

    bridge().canOpenSettings(3, "location")
    idle()
    assertEquals(answered(3, "{canOpenSettings: false}"), lastJs())
    bridge().openSettings(4, "location")
    idle()
    assertEquals(answered(4, "{code:'SettingsUnavailable'}"), lastJs())
    assertNull(activity.nextStartedActivityForResult)
  }

  @Test
  fun statusBarModeOnlyWithDebugEnabled() {
    start()
    val decor = controller.get().window.decorView
    val light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    // With debug off, the mode change leaves the decor flags unchanged and no reply for request 1
    // is sent.
    bridge().setStatusBarAppearanceMode(1, "light")
    idle()
    assertEquals(0, decor.systemUiVisibility and light)
    assertFalse(lastJs().orEmpty().contains("requestId: 1"))
    SessionState.debugEnabled = true
    bridge().setStatusBarAppearanceMode(2, "light")
    idle()
    // Once debug is on, light sets the light status bar flag and dark clears it, each answered
    // like any request.
    assertEquals(light, decor.systemUiVisibility and light)
    assertEquals(answered(2), lastJs())
    bridge().setStatusBarAppearanceMode(3, "dark")
    idle()
    assertEquals(0, decor.systemUiVisibility and light)
  }

  @Test
  fun vibrationStartsAndStops() {
    start()
    val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
    bridge().startVibration(1, 400)
    idle()
    assertTrue(vibrator.isVibrating)
    // The requested duration reaches the vibrator unchanged.
    assertEquals(400L, vibrator.milliseconds)
    assertEquals(answered(1), lastJs())
    bridge().stopVibration()
    idle()
    assertFalse(vibrator.isVibrating)
  }

  @Test
  fun connectionLossIsShownAndItsReturnReloadsThePage() {
    start()
    val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    // Keeps only network callbacks whose class is nested in DeviceApi24Impl, so other registered
    // callbacks are left out.
    fun callbacks() = connectivity.networkCallbacks.filter { it.javaClass.enclosingClass == DeviceApi24Impl::class.java }
    val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork!!
    val page = shadowOf(web.webView)
    // onAvailable with no earlier loss shows no dialog. connectionLost is still false, so nothing
    // is reloaded.
    callbacks().single().onAvailable(network)
    idle()
    assertNull(ShadowAlertDialog.getLatestAlertDialog())

    callbacks().single().onLost(network)
    idle()
    assertEquals(app.getString(R.string.fo_message_no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    assertEquals(0, page.reloadInvocations)
    // The return after a loss reloads exactly once and clears the flag, so the later onAvailable
    // after pause and resume leaves the count at 1.
    callbacks().single().onAvailable(network)
    idle()
    assertEquals(1, page.reloadInvocations)

    controller.pause().resume()
    callbacks().single().onAvailable(network)
    idle()
    assertEquals(1, page.reloadInvocations)
    // After stop, no such callback is still registered with the connectivity manager.
    controller.pause().stop()
    assertTrue(callbacks().isEmpty())
  }

  @Test
  fun screensDialogAndLayout() {
    start()
    val fragments = controller.get().supportFragmentManager
    val screens = fragments.findFragmentByTag("location") as LocationFragment
    val (list, detail) = Fragment() to Fragment()
    screens.childFragmentManager.beginTransaction().add(list, "list").add(detail, "detail").commitNow()
    // The list may name a tag with no fragment ("absent"). Showing "detail" is expected to hide
    // "list" and leave "detail" visible.
    screens.screens = listOf("list", "detail", "absent")
    screens.showScreen("detail")
    screens.childFragmentManager.executePendingTransactions()
    assertTrue(list.isHidden)
    assertFalse(detail.isHidden)

    screens.showDialog("Hej")
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    assertEquals("Hej", shadowOf(dialog).message)
    // Not cancelable, so the back key does not dismiss it; only its OK button closes it.
    assertFalse(shadowOf(dialog).isCancelable)
    assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

    // A nonzero layoutResId makes WebFragment inflate that layout, which must hold fo_web_view.
    // resetSettings sets it back to 0.
    SessionState.layoutResId = R.layout.fo_fragment_web_view
    val page = WebFragment()
    fragments.beginTransaction().add(android.R.id.content, page).commitNow()
    assertNotNull(page.requireView().findViewById<WebView>(R.id.fo_web_view))
  }
}
