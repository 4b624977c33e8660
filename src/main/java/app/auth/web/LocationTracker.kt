package app.auth.web

/**
 * Delivers location fixes or failures to one listener per tracking call.
 */
interface LocationTracker {
    interface LocationListener {
        fun onLocationChanged(fix: LocationFix)
        fun onLocationError(reason: FailureReason)
    }

    fun isActive(): Boolean
    fun startTracking(minIntervalMs: Long, highAccuracy: Boolean, listener: LocationListener)
    suspend fun requestLocation(highAccuracy: Boolean): Outcome<Unit>
}
