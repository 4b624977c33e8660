/*
 * Declares the mobile API endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each call class in this package gets it through
 * NetworkClient.retrofit.create(ApiService.class) and calls one method. A method only builds a
 * Call, and nothing goes over the network until the caller executes or enqueues it. Bodies are
 * serialized and responses parsed by the Gson converter that NetworkClient installs, and methods
 * typed Call<Void> discard any response body. Every path starts with a slash, so Retrofit resolves
 * it against the host of the base URL and drops any path the base URL carries: a base URL ending
 * in /api/ still reaches /m/v1/app at the host root.
 */
package com.radiusnetworks.flybuy.api.network;

import com.radiusnetworks.flybuy.api.model.AppResponse;
import com.radiusnetworks.flybuy.api.model.ClaimOrderRequest;
import com.radiusnetworks.flybuy.api.model.CreateCustomerRequest;
import com.radiusnetworks.flybuy.api.model.CreateOrderRequest;
import com.radiusnetworks.flybuy.api.model.CustomerResponse;
import com.radiusnetworks.flybuy.api.model.GetNotifyCampaignsResponse;
import com.radiusnetworks.flybuy.api.model.GetNotifySitesResponse;
import com.radiusnetworks.flybuy.api.model.GetOrdersResponse;
import com.radiusnetworks.flybuy.api.model.GetSitesResponse;
import com.radiusnetworks.flybuy.api.model.LoginRequest;
import com.radiusnetworks.flybuy.api.model.NotifyEventRequest;
import com.radiusnetworks.flybuy.api.model.OrderEventRequest;
import com.radiusnetworks.flybuy.api.model.OrderResponse;
import com.radiusnetworks.flybuy.api.model.PatchAppInstanceRequest;
import com.radiusnetworks.flybuy.api.model.RequestNewPasswordRequest;
import com.radiusnetworks.flybuy.api.model.SetNewPasswordRequest;
import com.radiusnetworks.flybuy.api.model.SignUpCustomerRequest;
import com.radiusnetworks.flybuy.api.model.UpdateCustomerRequest;
import com.radiusnetworks.flybuy.api.model.UpdateOrderRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Takes no parameters, so the request carries only what the shared client adds to it.
     */
    @GET("/m/v1/app")
    Call<AppResponse> getAppInfo();

    @PATCH("/m/v1/app/instance")
    Call<Void> patchAppInstance(@Body PatchAppInstanceRequest request);

    /**
     * The /m/v1/customer path serves read, create and partial update, and only the HTTP verb tells
     * them apart, so changing a verb annotation changes which operation the server performs.
     */
    @GET("/m/v1/customer")
    Call<CustomerResponse> getCustomer();

    @POST("/m/v1/customer")
    Call<CustomerResponse> createCustomer(@Body CreateCustomerRequest request);

    @PATCH("/m/v1/customer")
    Call<CustomerResponse> updateCustomer(@Body UpdateCustomerRequest request);

    /**
     * Sign-in is a POST, while sign-up below is a PATCH on a sibling path.
     */
    @POST("/m/v1/customer/sign_in")
    Call<CustomerResponse> login(@Body LoginRequest request);

    @PATCH("/m/v1/customer/sign_up")
    Call<CustomerResponse> signUp(@Body SignUpCustomerRequest request);

    /**
     * POST and PATCH on the same password path are separate operations: this POST returns no body,
     * while the PATCH below returns the customer.
     */
    @POST("/m/v1/customer/password")
    Call<Void> requestPassword(@Body RequestNewPasswordRequest request);

    @PATCH("/m/v1/customer/password")
    Call<CustomerResponse> setPassword(@Body SetNewPasswordRequest request);

    @GET("/m/v1/orders")
    Call<GetOrdersResponse> getOrders();

    /**
     * The order code fills the {code} segment, which Retrofit URL-encodes and rejects with
     * IllegalArgumentException when null. The read goes to the /edit sub-path, not to
     * /m/v1/orders/{code} itself.
     */
    @GET("/m/v1/orders/{code}/edit")
    Call<OrderResponse> getOrder(@Path("code") String code);

    @POST("/m/v1/orders")
    Call<OrderResponse> createOrder(@Body CreateOrderRequest body);

    /**
     * PUT and PATCH on the same order path map to updateOrder and claimOrder, and each wraps its
     * data in a different request type.
     */
    @PUT("/m/v1/orders/{code}")
    Call<OrderResponse> updateOrder(@Path("code") String code, @Body UpdateOrderRequest body);

    @PATCH("/m/v1/orders/{code}")
    Call<OrderResponse> claimOrder(@Path("code") String code, @Body ClaimOrderRequest body);

    @POST("/m/v1/events")
    Call<Void> postOrderEvent(@Body OrderEventRequest request);

    /**
     * Both site searches hit /m/v1/sites and differ only in their query parameters. Retrofit
     * leaves a null boxed parameter out of the query string, so passing null omits that filter or
     * paging value.
     */
    @GET("/m/v1/sites")
    Call<GetSitesResponse> getSites(
        @Query("q") String query,
        @Query("page") Integer page,
        @Query("per") Integer perPage,
        @Query("operational_status") String operationalStatus,
        @Query("match_partner_identifier") Boolean matchPartnerIdentifier
    );

    /**
     * The caller formats latitude and longitude as strings. Radius is a primitive float, so it is
     * always sent, for example radius=5.0.
     */
    @GET("/m/v1/sites")
    Call<GetSitesResponse> getSitesByLocation(
        @Query("latitude") String latitude,
        @Query("longitude") String longitude,
        @Query("radius") float radius,
        @Query("page") Integer page,
        @Query("per") Integer perPage,
        @Query("operational_status") String operationalStatus
    );

    @GET("/m/v1/notify/campaigns")
    Call<GetNotifyCampaignsResponse> getNotifyCampaigns();

    @POST("/m/v1/notify/campaign_events")
    Call<Void> notifyEvent(@Body NotifyEventRequest request);

    /**
     * Uses the same coordinate convention as getSitesByLocation, but against the notify sites path
     * and with no paging or status filter.
     */
    @GET("/m/v1/notify/sites")
    Call<GetNotifySitesResponse> getNotifySites(
        @Query("latitude") String latitude,
        @Query("longitude") String longitude,
        @Query("radius") float radius
    );
}
