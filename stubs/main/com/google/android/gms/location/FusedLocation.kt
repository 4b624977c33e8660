// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose fused provider
// runs in the Play services host program. Only the members the app calls. Fixes come from the framework
// LocationManager's enabled providers and the settings check reads the device's location setting; Task and
// ResolvableApiException are the real ones from play-services-tasks and play-services-basement.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

class LocationRequest private constructor(private var priority: Int, internal val intervalMillis: Long, internal val maxUpdates: Int) {

    internal val needsGps get() = priority == Priority.PRIORITY_HIGH_ACCURACY

    fun setPriority(priority: Int): LocationRequest {
        this.priority = priority
        return this
    }

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var maxUpdates = Int.MAX_VALUE

        fun setMaxUpdates(maxUpdates: Int): Builder {
            this.maxUpdates = maxUpdates
            return this
        }

        fun build() = LocationRequest(priority, intervalMillis, maxUpdates)
    }

    companion object {
        fun create() = LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L, Int.MAX_VALUE)
    }
}

class LocationResult internal constructor(val lastLocation: Location?)

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    fun getSettingsClient(activity: Activity) = SettingsClient(activity)
}

class FusedLocationProviderClient internal constructor(context: Context) {

    private val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Replaces an earlier request of the same callback. A null looper delivers on the main looper. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val listener = object : LocationListener {
            var updates = 0

            override fun onLocationChanged(location: Location) {
                // A fix already queued from another provider after the request ended is dropped.
                if (listeners[callback] !== this) return
                if (++updates >= request.maxUpdates) removeLocationUpdates(callback)
                callback.onLocationResult(LocationResult(location))
            }
        }
        listeners[callback] = listener
        // The passive provider only repeats the other providers' fixes.
        for (provider in locationManager.getProviders(true) - LocationManager.PASSIVE_PROVIDER) {
            locationManager.requestLocationUpdates(provider, request.intervalMillis, 0f, listener, looper ?: Looper.getMainLooper())
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }

    private companion object {
        // Shared by all clients: the app makes a new client for each call.
        val listeners = HashMap<LocationCallback, LocationListener>()
    }
}

class LocationSettingsRequest private constructor(internal val requests: List<LocationRequest>) {

    class Builder {
        private val requests = ArrayList<LocationRequest>()

        fun addLocationRequest(request: LocationRequest): Builder {
            requests.add(request)
            return this
        }

        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class SettingsClient internal constructor(private val activity: Activity) {

    /**
     * Succeeds when location is on (with the GPS provider for a high-accuracy request); otherwise fails with a
     * ResolvableApiException whose resolution opens the location settings screen.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<Void?> {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val source = TaskCompletionSource<Void?>()
        if (LocationManagerCompat.isLocationEnabled(locationManager) &&
                request.requests.none { it.needsGps && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) }) {
            source.setResult(null)
        } else {
            val settings = PendingIntent.getActivity(activity, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
            source.setException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, settings)))
        }
        return source.task
    }
}
