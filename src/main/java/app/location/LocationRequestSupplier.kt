/*
 * Supplies the request that LocationFragment.onResume uses: balanced power priority, a 1000 ms
 * interval and at most one update, after which it ends.
 */
package app.location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

object LocationRequestSupplier : (() -> LocationRequest) {
    override fun invoke(): LocationRequest {
        val intervalMillis = 1000L

        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis)
                .setMaxUpdates(1)
                .build()
        return locationRequest
    }
}
