package app.auth.web

interface LocationPermissionProvider {
    /**
     * Non-suspending check; hasLocationPermission reports exactly this value.
     */
    fun hasPermission(): Boolean
    suspend fun requestForegroundLocation(): Outcome<Unit>
}
