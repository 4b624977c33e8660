/*
 * Retrofit endpoint that returns the raw HTTP Response, so error statuses reach RestClient instead
 * of throwing.
 */
package app.checkout

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface RedemptionApi {

    @GET("mobile/redemption-code/{code}")
    suspend fun getRedemptionCode(
        @Path("code") code: String,
        @Header("Authorization") token: String
    ): Response<String>
}
