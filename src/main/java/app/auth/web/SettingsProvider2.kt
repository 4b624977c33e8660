package app.auth.web

interface SettingsProvider2 {
    /**
     * A Failure here stops tracking before any fix is requested.
     */
    suspend fun requestLocationSettings(): Outcome<Unit>
}
