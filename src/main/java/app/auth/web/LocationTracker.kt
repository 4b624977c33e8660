/*
 * Contract for location access: permission checks and requests, and timed tracking that reports
 * each fix or a FailureReason to a listener.
 */
package app.auth.web

interface LocationTracker {
    interface LocationListener {
        fun onLocationChanged(fix: LocationFix)
        fun onLocationError(reason: FailureReason)
    }

    fun hasLocationPermission(): Boolean
    fun startTracking(timeoutMs: Long, background: Boolean, listener: LocationListener)
    suspend fun requestLocationPermission(background: Boolean): Outcome<Unit>
}
