package app.auth.web

import android.content.Intent

/**
 * Mixes synchronous flags with suspending calls that return an Outcome.
 */
interface LocationServices2 {
    fun isLocationEnabled(): Boolean
    suspend fun getProviderName(): Outcome<String>
    fun isGpsEnabled(): Boolean
    suspend fun requestEnable(): Outcome<Unit>
    suspend fun openSettings(intent: Intent): Outcome<Unit>
}
