/*
 * Runs each group of pickup API Call classes against a PickupServer on a free port, then checks
 * how ApiResponse.create turns raw Retrofit responses into success, empty or error results. setUp
 * resets the shared FlyBuyApi tokens and initializes NetworkClient with the server URL and a fresh
 * cache folder, so no test inherits another test's customer. run executes a call synchronously and
 * wraps the result. body also casts that result to success, so an error fails the test with a
 * ClassCastException. signIn creates a customer and stores its API token, which the
 * customer-scoped calls that follow depend on.
 */
package com.radiusnetworks.flybuy.api

import com.radiusnetworks.flybuy.api.model.*
import com.radiusnetworks.flybuy.api.network.*
import com.radiusnetworks.flybuy.api.network.common.ApiEmptyResponse
import com.radiusnetworks.flybuy.api.network.common.ApiErrorResponse
import com.radiusnetworks.flybuy.api.network.common.ApiResponse
import com.radiusnetworks.flybuy.api.network.common.ApiSuccessResponse
import com.radiusnetworks.flybuy.stub.PickupServer
import okhttp3.Headers
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import retrofit2.Call
import retrofit2.Response

/** Every Call group against the stand-in pick-up server, then the client's rules. */
class ApiClientTest {
    /**
     * A new directory for each test, used as NetworkClient's cache, so cached responses never
     * carry over.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Started in setUp on port 0, which picks any free port; server.url() reports the port it got.
     */
    private val server = PickupServer("app-token")
    // Typed, so Kotlin reads ApiResponse's static Companion field rather than naming the nested class.
    private val responses: ApiResponse.Companion = ApiResponse.Companion

    @Before fun setUp() {
        server.start(0)
        // The tokens are set before initialize, and the requests read them, as
        // appTokenAndCacheHeaderOnEveryRequest shows by changing appToken between calls.
        FlyBuyApi.appToken = "app-token"
        FlyBuyApi.customerApiToken = null
        NetworkClient.initialize(server.url(), tmp.root)
    }

    @After fun tearDown() = server.stop()

    /**
     * Each call object is passed as the function that builds its Retrofit Call, so a fresh Call is
     * made for each execution.
     */
    private fun <T> run(call: () -> Call<T>): ApiResponse<T> = responses.create(call().execute())

    @Suppress("UNCHECKED_CAST")
    private fun <T> body(call: () -> Call<T>): T = (run(call) as ApiSuccessResponse<T>).body

    /**
     * Sends both acceptance flags as true; customerGroup shows that a false terms flag is refused.
     */
    private fun signIn(): CustomerData =
        body(CreateCustomerCall(CreateCustomerRequest("Ann", "070", null, null, null, true, true))).data
            .also { FlyBuyApi.customerApiToken = it.apiToken }

    @Test fun appGroup() {
        // Set on the server so the value read back proves it went through app info; the multiplier
        // comes back as 0.5 without being set.
        server.minimumEtaCacheInterval = 90
        val eta = body(GetAppInfoCall.INSTANCE).data.sdkConfig!!.etaConfig!!
        assertEquals(90, eta.minimumETACacheInterval)
        assertEquals(0.5, eta.cacheFilterETASecondsMultiplier, 0.0)
        // A 204 with no body maps to ApiEmptyResponse, and the request carries this installation's
        // App-Instance-ID.
        assertEquals(204, (run(PatchAppInstanceCall(PatchAppInstanceRequest("push"))) as ApiEmptyResponse<*>).code)
        assertEquals(FlyBuyApi.appInstanceId, server.received().last().headers.getFirst("App-Instance-ID"))
    }

    @Test fun customerGroup() {
        val refused = run(CreateCustomerCall(CreateCustomerRequest("Ann", null, null, null, null, false, true)))
        // The first boolean is the terms-of-service acceptance; with it false, the server returns
        // a field error under terms_of_service.
        assertEquals(listOf("must be accepted"), (refused as ApiErrorResponse<*>).errors["terms_of_service"])
        val created = signIn()
        assertEquals(created.id, body(GetCustomerCall.INSTANCE).data.id)
        assertEquals("Red", body(UpdateCustomerCall(UpdateCustomerRequest(null, null, null, "Red", null))).data.carColor)
        body(SignUpCall(SignUpCustomerRequest("ann@shop.test", "pw1")))
        // Cleared so the login that follows runs without a customer token and must return the same
        // one.
        FlyBuyApi.customerApiToken = null
        assertEquals(created.apiToken, body(LoginCall(LoginRequest("ann@shop.test", "pw1"))).data.apiToken)
        assertTrue(run(RequestPasswordCall(RequestNewPasswordRequest("ann@shop.test"))) is ApiEmptyResponse<*>)
        // resetToken reads the token the server issued for that email after the reset request.
        body(SetPasswordCall(SetNewPasswordRequest(server.resetToken("ann@shop.test"), "pw2")))
        // After the reset the old password gets 401, which run leaves as an error.
        assertEquals(401, run(LoginCall(LoginRequest("ann@shop.test", "pw1"))).code)
        assertEquals(created.id, body(LoginCall(LoginRequest("ann@shop.test", "pw2"))).data.id)
    }

    @Test fun ordersGroup() {
        val site = server.addSite("Store", 59.33, 18.06, "S1")
        server.placeOrder("web-1", "t", "CODE1", "Bo", "071", "Volvo", "Blue", "ABC123", site)
        // Before the claim the order has no customer, and an unknown code returns 404.
        assertNull(body(GetOrderCall("CODE1")).data.customerId)
        assertEquals(404, run(GetOrderCall("NOPE")).code)
        val customer = signIn()
        val claim = ClaimOrderRequestData("Bo", "071", "Volvo", "Blue", "ABC123", "curbside")
        assertEquals(customer.id.toString(), body(ClaimOrderCall("CODE1", claim)).data.customerId)
        val created = body(CreateOrderCall(CreateOrderRequestData(site.id, "P9", "Ann", null, null, null, null, null))).data
        // Lists the claimed order and the order just created, in that order, both now belonging to
        // the signed-in customer.
        assertEquals(listOf("CODE1", created.redemptionCode), body(GetOrdersCall.INSTANCE).data.map { it.redemptionCode })
        val update = UpdateOrderRequestData(null, null, "Spot 4")
        assertEquals("Spot 4", body(UpdateOrderCall("CODE1", update)).data.spotIdentifier)
        // The event sets the order's customer state on the server and is recorded as an
        // order_event.
        run(OrderEventCall(OrderEventRequestData(created.id, "arrived", 0, 59.33, 18.06)))
        assertEquals("arrived", server.order(created.redemptionCode).customerState)
        assertEquals("order_event", server.events().single().type)
    }

    @Test fun sitesGroup() {
        val stockholm = server.addSite("Stockholm City", 59.33, 18.06, "S1")
        val gothenburg = server.addSite("Gothenburg", 57.70, 11.97, "G1")
        // A lowercase part of a name finds Stockholm City, and G1 finds the site with that
        // identifier, with paging and filter arguments also given.
        assertEquals(listOf(stockholm.id), body(GetSitesCall("stock", null, null, null, null)).data.map { it.id })
        assertEquals(listOf(gothenburg.id), body(GetSitesCall("G1", 1, 10, "live", true)).data.map { it.id })
        // 57.71 is 0.01 degrees north of Gothenburg, about 1.1 km, so only Gothenburg is within
        // the 5000 m radius.
        val near = body(GetSitesByLocationCall(57.71, 11.97, 5000f, null, null, null)).data
        assertEquals(listOf(gothenburg.id), near.map { it.id })
    }

    @Test fun notifyGroup() {
        val site = server.addSite("Store", 59.33, 18.06, "S1")
        server.addSite("Next door", 59.33, 18.06, "S2")
        val campaign = server.addCampaign("Welcome", "Hi", "Come in", site)
        assertEquals(listOf(site.id), body(GetNotifyCampaignsCall.INSTANCE).data.single().siteIds)
        // Both sites stand 0.001 degrees of latitude away, about 111 m, well inside 500 m, yet
        // only the site in a campaign is returned.
        assertEquals(listOf(site.id), body(GetNotifySitesCall(59.331, 18.06, 500f)).data.map { it.id })
        assertTrue(run(NotifyEventCall(NotifyEventData(campaign.id, site.id, "entered"))) is ApiEmptyResponse<*>)
        assertEquals("entered", server.events().single().data["event"].asString)
    }

    @Test fun appTokenAndCacheHeaderOnEveryRequest() {
        body(GetAppInfoCall.INSTANCE)
        // Changed between calls, so the App-Token header is read for each request, not fixed when
        // the client is built.
        FlyBuyApi.appToken = "old-token"
        val refused = run(GetAppInfoCall.INSTANCE) as ApiErrorResponse<*>
        assertEquals(401, refused.code)
        assertEquals(listOf("is invalid"), refused.errors["app_token"])
        FlyBuyApi.appToken = "app-token"
        signIn()
        // Three requests: the first app info, the refused one and signIn's customer creation, each
        // with the token in use at that moment.
        assertEquals(listOf("app-token", "old-token", "app-token"), server.received().map { it.headers.getFirst("App-Token") })
        val cache = server.received().map { it.headers.getFirst("Cache-Control") }.distinct()
        // Every request carried the same Cache-Control value, whatever the call.
        assertEquals(listOf("public, only-if-cached, max-stale=60"), cache)
    }

    @Test fun apiResponseRules() {
        server.upgradeUrl = "https://store.test/app"
        val upgrade = run(GetAppInfoCall.INSTANCE) as ApiErrorResponse<*>
        assertEquals(426, upgrade.code)
        assertEquals("https://store.test/app", upgrade.upgradeUrl)
        // A success with a link header keeps its value as linkHeader.
        val linked = responses.create(Response.success("x", Headers.headersOf("link", "<p2>")))
        assertEquals("<p2>", (linked as ApiSuccessResponse<*>).linkHeader)
        val unknown = mapOf("unknown" to listOf("Unknown Error"))
        // An error body that can't be parsed gives code -2 and the unknown error map. An empty
        // error body keeps its real code, 503, but also gets that map.
        val unreadable = responses.create(Response.error<Any>(500, "<html>".toResponseBody()))
        assertEquals(-2, unreadable.code)
        assertEquals(unknown, (unreadable as ApiErrorResponse<*>).errors)
        val empty = responses.create(Response.error<Any>(503, "".toResponseBody())) as ApiErrorResponse<*>
        assertEquals(503, empty.code)
        assertEquals(unknown, empty.errors)
    }
}
