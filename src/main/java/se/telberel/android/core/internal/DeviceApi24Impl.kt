/*
 * Tracks connectivity with a default-network callback that is registered at ON_RESUME and
 * unregistered at ON_STOP through the base class lifecycle methods. The callback maps
 * default-network events to the listener's onConnected and onDisconnected. The class is open so
 * that DeviceApi26Impl can reuse this monitoring and override only vibration. The constructor adds
 * this object as a lifecycle observer.
 */
package se.telberel.android.core.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.location.MessageLevel
import app.auth.web.AppContextHolder
import app.auth.web.NotificationServices
import app.auth.web.LocationTracker
import app.auth.web.MessageSink
import app.auth.web.SessionState
import app.auth.web.StringCallback
import app.auth.web.WebDevice

/**
 * Android specific implementation of [WebDevice] that follows connectivity
 * changes through the default network callback.
 */
internal open class DeviceApi24Impl(
    locationManager: LocationTracker,
    notificationManager: NotificationServices,
    dialogManager: MessageSink,
    windowManager: StringCallback,
    lifecycle: Lifecycle
) : BaseDeviceImpl(
    locationManager,
    notificationManager,
    dialogManager,
    windowManager
) {

    /**
     * A single callback instance is kept because unregisterNetworkCallback must receive the same
     * object that was registered.
     */
    private val connectivityCallback = ConnectivityCallback()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * registerDefaultNetworkCallback needs API 24. Registering a callback that is already
     * registered throws, so this relies on ON_STOP unregistering it before the next ON_RESUME.
     */
    override fun startConnectivityMonitoring() {
        val connectivityManager =
            AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
    }

    /**
     * unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
     * registered. That case is caught and logged only when the log level is INFO.
     */
    override fun stopConnectivityMonitoring() {
        val connectivityManager =
            AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            connectivityManager.unregisterNetworkCallback(connectivityCallback)
        } catch (e: IllegalArgumentException) {
            if (SessionState.logLevel == MessageLevel.INFO) {
                Log.e("FO_CORE", "IllegalArgumentException $e")
            }
        }
    }

    /**
     * The capabilities of the current default network are read, and they are null when there is no
     * active network. connected is true only when those capabilities include
     * NET_CAPABILITY_INTERNET, and null when there are none.
     */
    override fun setListener(listener: WebDevice.ConnectivityListener) {
        super.listener = listener
        val connectivityManager =
            AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val actNw = connectivityManager.getNetworkCapabilities(network)
        val connected = actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (connected != null && connected) {
        }
    }

    /**
     * Only the default network is tracked. Loss and unavailability both map to onDisconnected.
     */
    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listener?.onConnected()
        }

        override fun onLost(network: Network) {
            listener?.onDisconnected()
        }

        override fun onUnavailable() {
            listener?.onDisconnected()
        }
    }
}
