/*
 * Runs curbside claims end to end against a local PickupServer that listens on the port of the
 * configured pickup API URL. Tests either call the web bridge's track on a launched MainActivity
 * or call CurbsideImpl.track directly. The server records every request and keeps its orders and
 * customers, so tests can check the request log, the stored order and the FO_CORE log lines that
 * show how a claim ended. A claim finishes off the main thread, so tests pump the main looper
 * until an end line shows up.
 */
package app.checkout

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import app.auth.web.SessionState
import app.auth.web.WebAppBridge
import app.auth.web.WebViewFragment
import app.location.MessageLevel
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.stub.PickupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import se.max.android.locator.MainActivity
import se.max.android.locator.R

/** Curbside track and claim through MainActivity's parts against the stand-in servers, then CurbsideImpl's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CurbsideTest {
  private val app = RuntimeEnvironment.getApplication()
  private val apiUrl = app.getString(R.string.pickup_api_url)
  private val appToken = app.getString(R.string.pickup_app_token)
  /**
   * The port comes from pickup_api_url because MainActivity and configure reach the server through
   * that resource, while curbside() uses server.url().
   */
  private val server = PickupServer(appToken).start(Uri.parse(apiUrl).port)
  /**
   * Set on the first track call and kept, so a second track in the same test goes to the same
   * activity and page.
   */
  private lateinit var webView: WebView

  @Before
  fun configure() {
    // What MainActivity's start does, for the tests that drive CurbsideImpl directly.
    FlyBuyCore.configure(app, appToken, apiUrl)
    SessionState.logLevel = MessageLevel.INFO
  }

  @After
  fun stopServer() = server.stop()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  /**
   * Skips MainActivity and its bridge, so no location permission is granted or checked;
   * notFoundIsRetriedUntilTheCodeComes polls without granting any.
   */
  private fun curbside() = CurbsideImpl(RestClient.getInstance(server.url()))
  private fun requests() = server.received().map { "${it.method} ${it.path}" }
  /**
   * Each redemption-code lookup, first try or retry, counts once.
   */
  private fun polls() = requests().count { it.startsWith("GET /mobile/redemption-code/") }
  /** The requests of a claim: polls, orders and customers (config sync and tracking left out). */
  private fun claimRequests() = requests().filter { it.contains("/redemption-code/") || it.contains("/orders") || it.contains("/customer") }
  private fun logs() = ShadowLog.getLogsForTag("FO_CORE").map { it.msg }
  /**
   * Keeps only the line that ends a claim, either an aborting line or the success line, so a list
   * of size n means n claims have finished.
   */
  private fun ends() = logs().filter { it.contains("aborting") || it.endsWith("claimOrder success") }

  /**
   * Pumps the main looper every 20 ms for at most 15 s and then asserts, so a stuck claim fails
   * the test instead of hanging it; 15 s is longer than the 10 s give-up in
   * givesUpAfterTenSeconds.
   */
  private fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15000
    while (!condition() && System.currentTimeMillis() < deadline) {
      idle()
      Thread.sleep(20)
    }
    assertTrue(condition())
  }

  /**
   * Each call adds a new site, so orders placed in one test do not share a site.
   */
  private fun placeOrder(orderId: String, code: String) = server.placeOrder(orderId, "shop-token", code, "Ann",
    "0701", "Volvo", "Red", "ABC123", server.addSite("Store", 59.33, 18.06, "S1"))

  /** An order someone else has claimed; the server's lock keeps it from being seen unclaimed. */
  private fun placeClaimedOrder() = synchronized(server) { placeOrder("shop-1", "RC1").customerId = "99" }

  /**
   * The returned string is the last JavaScript the WebView evaluated after idling, which is the
   * bridge's reply to the page for this request.
   */
  private fun track(requestId: Int, orderId: String): String {
    if (!::webView.isInitialized) {
      val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
      val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
      webView = (activity.supportFragmentManager.findFragmentByTag("web") as WebViewFragment).webView
      idle()
    }
    (shadowOf(webView).getJavascriptInterface("androidJsBridge") as WebAppBridge).track(requestId, orderId, "shop-token")
    idle()
    return shadowOf(webView).lastEvaluatedJavascript
  }

  /**
   * The exact script the bridge evaluates when it answers requestId with response in one final
   * message.
   */
  private fun answer(requestId: Int, response: String) =
    "window.app_communication_receiveMessage({requestId: $requestId, isEndOfStream: true, response: $response});"

  // The only test that makes a customer: it needs FlyBuyCore without one, as at a first start.
  @Test
  fun trackClaimsForANewCustomerAndSyncsOnlyOnceOneExists() {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    placeOrder("shop-1", "RC1")
    // An empty response means the bridge accepted the request; the claim goes on in the
    // background.
    assertEquals(answer(1, "{}"), track(1, "shop-1"))
    waitUntil { ends().isNotEmpty() }
    val customer = server.customers().single()
    val order = server.order("RC1")
    assertEquals(listOf("Curbside - claimOrder success"), ends())
    assertEquals(customer.id.toString(), order.customerId)
    assertTrue(customer.name.startsWith("AndroidUser "))
    assertEquals(listOf("Ann", "0701", "Volvo", "Red", "ABC123"), listOf(order.customerName, order.customerPhone,
      order.customerCarType, order.customerCarColor, order.customerLicensePlate))
    // With no customer yet, the claim makes one and skips the orders sync.
    assertTrue("GET /m/v1/orders" !in requests())

    // Now a customer exists: the orders are synced before the claim, and no other customer is made.
    placeOrder("shop-2", "RC2")
    assertEquals(answer(2, "{}"), track(2, "shop-2"))
    waitUntil { ends().size == 2 }
    assertEquals("Curbside - claimOrder success", ends()[1])
    // Starts at the lookup of RC2, so the requests after it are the sync and the claim PATCH, in
    // that order.
    val sinceFetch = claimRequests().dropWhile { it != "GET /m/v1/orders/RC2/edit" }
    assertEquals(listOf("GET /m/v1/orders", "PATCH /m/v1/orders/RC2"), sinceFetch.drop(1))
    assertEquals(listOf(customer.id), server.customers().map { it.id })
    assertEquals(customer.id.toString(), server.order("RC2").customerId)
  }

  @Test
  fun trackWithoutLocationPermissionIsDenied() {
    placeOrder("shop-1", "RC1")
    assertEquals(answer(1, "{code:'PermissionDenied'}"), track(1, "shop-1"))
    // Gives any background work a second to start polling; zero polls shows that the denial stops
    // the work before any lookup.
    Thread.sleep(1000)
    assertEquals(0, polls())
  }

  @Test
  fun notFoundIsRetriedUntilTheCodeComes() {
    curbside().track("shop-1", "shop-token")
    waitUntil { polls() == 1 }
    // Claimed by someone else, so the work ends right after the lookup without making a customer.
    placeClaimedOrder()
    waitUntil { ends().isNotEmpty() }
    // At least two polls, because the first one came before the order existed and got not found.
    assertTrue(polls() >= 2)
    assertTrue("Curbside - getRedemptionCode success redemptionCode:RC1" in logs())
    assertEquals("GET /m/v1/orders/RC1/edit", claimRequests().last())
  }

  @Test
  fun anotherErrorStopsAtOnce() {
    placeOrder("shop-1", "RC1")
    // A wrong shop token makes the lookup fail with something other than not found, which is not
    // retried.
    curbside().track("shop-1", "wrong-token")
    waitUntil { ends().isNotEmpty() }
    assertEquals(listOf("Curbside - getRedemptionCode shop-1 failed - aborting"), ends())
    assertEquals(listOf("GET /mobile/redemption-code/shop-1"), claimRequests())
    // The order is untouched because the work stopped at the lookup.
    assertEquals(null, server.order("RC1").customerId)
  }

  @Test
  fun givesUpAfterTenSeconds() {
    val start = System.currentTimeMillis()
    curbside().track("shop-1", "shop-token")
    waitUntil { ends().isNotEmpty() }
    // No code ever comes for shop-1, so polling goes on until the 10 s limit. The range on polls
    // only checks that it retried more than once but not without bound.
    assertTrue(System.currentTimeMillis() - start >= 10000)
    assertEquals(listOf("Curbside - getRedemptionCode shop-1 failed - aborting"), ends())
    assertTrue(polls() in 2..20)
  }

  @Test
  fun anOrderAlreadyClaimedIsLeftAlone() {
    placeClaimedOrder()
    curbside().track("shop-1", "shop-token")
    waitUntil { ends().isNotEmpty() }
    assertEquals(listOf("Curbside - alreadyClaimed order - aborting"), ends())
    assertEquals("GET /m/v1/orders/RC1/edit", claimRequests().last())
    // The existing claim stays as it was.
    assertEquals("99", server.order("RC1").customerId)
  }
}
