package app.auth.web

/**
 * Provides location fixes.
 */
interface LocationProvider {
    /**
     * LocationManager passes its timeout unchanged, so the value is in milliseconds.
     */
    suspend fun fetchLocation(timeoutMs: Long): Outcome<LocationFix>
}
