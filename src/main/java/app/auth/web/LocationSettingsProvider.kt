/*
 * Suspending request for location settings, reported as an Outcome.
 */
package app.auth.web

interface LocationSettingsProvider {
    suspend fun requestLocationSettings(): Outcome<Unit>
}
