/*
 * Runs one location request in a coroutine. It asks for foreground permission, then location
 * settings, then fetches one fix within the given timeout. It stops at the first failed Outcome
 * and passes its reason to the listener's onLocationError, while a successful fix goes to
 * onLocationChanged. The three providers are injected, and this class adds only the ordering and
 * the coroutine scope.
 */
package app.auth.web

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LocationManager(
    private val permissionProvider: LocationPermissionProvider,
    private val settingsProvider: LocationSettingsProvider,
    private val locationProvider: LocationProvider,
) : LocationTracker {

    private val job = SupervisorJob()
    private val dispatchers = CoroutinesDispatcherProvider(
        Dispatchers.Main,
        Dispatchers.Default,
        Dispatchers.IO
    )
    /**
     * The scope runs on the main dispatcher, so listener callbacks are made from there; the
     * SupervisorJob keeps one failed request from cancelling the others.
     */
    private val scope = CoroutineScope(dispatchers.mainDispatcher + job)

    override fun hasLocationPermission(): Boolean = permissionProvider.hasPermission()

    override fun startTracking(
        timeout: Long,
        background: Boolean,
        listener: LocationTracker.LocationListener
    ) {
        // Returns at once; results reach the caller only through the listener.
        scope.launch {
            // Ensure permissions
            val permResult = permissionProvider.requestForegroundLocation()
            if (permResult is Outcome.Failure) {
                listener.onLocationError(permResult.reason)
                return@launch
            }
            
            // Ensure location settings
            val settingsResult = settingsProvider.requestLocationSettings()
            if (settingsResult is Outcome.Failure) {
                listener.onLocationError(settingsResult.reason)
                return@launch
            }

            val fixResult = locationProvider.fetchLocation(timeout)
            when (fixResult) {
                is Outcome.Success -> listener.onLocationChanged(fixResult.data)
                is Outcome.Failure -> listener.onLocationError(fixResult.reason)
            }
        }
    }

    override suspend fun requestLocationPermission(background: Boolean): Outcome<Unit> {
        return permissionProvider.requestForegroundLocation()
    }
}
