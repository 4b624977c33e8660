/*
 * Process-wide wrapper around RedemptionApi that maps HTTP responses to Outcome values.
 */
package app.checkout

import app.auth.web.HttpErrorFailure
import app.auth.web.NotFoundFailure
import app.auth.web.Outcome
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class RestClient private constructor(
    private val api: RedemptionApi
) {

    /**
     * A 2xx status gives the body as Success. A 404 gives NotFoundFailure, which CurbsideImpl
     * retries. Any other status gives HttpErrorFailure, which stops its polling.
     */
    suspend fun getRedemptionCode(code: String, token: String): Outcome<String> {
        val response = api.getRedemptionCode(code, "Bearer $token")
        return if (response.isSuccessful) {
            Outcome.Success(response.body()!!)
        } else if (response.code() == 404) {
            Outcome.Failure(NotFoundFailure())
        } else {
            Outcome.Failure(HttpErrorFailure())
        }
    }

    companion object {
        @Volatile
        private var instance: RestClient? = null

        /**
         * Double-checked locking on the volatile field builds one instance; the first call's
         * baseUrl wins and later ones are ignored.
         */
        fun getInstance(baseUrl: String): RestClient = instance ?: synchronized(this) {
            instance ?: RestClient(
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(RedemptionApi::class.java)
            ).also { instance = it }
        }
    }
}
