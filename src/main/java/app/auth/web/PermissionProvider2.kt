package app.auth.web

interface PermissionProvider2 {
    /**
     * Non-suspending check; isActive reports exactly this value.
     */
    fun hasPermission(): Boolean
    suspend fun requestForegroundLocation(): Outcome<Unit>
}
