/*
 * Tracks connectivity through the CONNECTIVITY_ACTION broadcast. The receiver is registered at
 * ON_RESUME and removed at ON_STOP through the base class lifecycle methods. On each broadcast it
 * re-reads the active network and calls the listener's onConnected or onDisconnected. The
 * constructor adds this object as an observer of the given lifecycle, so monitoring follows the
 * host without further calls.
 */
package se.telberel.android.core.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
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
 * changes through a broadcast receiver.
 */
internal class DeviceApi23Impl(
    locationManager: LocationTracker,
    notificationManager: NotificationServices,
    dialogManager: MessageSink,
    windowManager: StringCallback,
    lifecycle: Lifecycle
) : BaseDeviceImpl(locationManager, notificationManager, dialogManager,
    windowManager
) {

    /**
     * A single receiver instance is reused across start and stop cycles, because
     * unregisterReceiver must receive the same object that was registered.
     */
    private val connectivityReceiver = ConnectivityReceiver()

    init {
        lifecycle.addObserver(this)
    }

    override fun startConnectivityMonitoring() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        AppContextHolder.context.registerReceiver(connectivityReceiver, filter)
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The
     * exception is caught and logged only when the log level is INFO.
     */
    override fun stopConnectivityMonitoring() {
        try {
            AppContextHolder.context.unregisterReceiver(connectivityReceiver)
        } catch (e: IllegalArgumentException) {
            if (SessionState.logLevel == MessageLevel.INFO) {
                Log.e("FO_CORE", "IllegalArgumentException $e")
            }
        }
    }

    /**
     * A network that is still connecting counts as connected, so a link that is coming up reports
     * true. activeNetworkInfo is null when there is no active network, which gives false.
     */
    fun isNetworkConnected(): Boolean {
        val cm =
            AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val activeNetwork = cm.activeNetworkInfo
        @Suppress("DEPRECATION")
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    override fun setListener(listener: WebDevice.ConnectivityListener) {
        super.listener = listener
        isNetworkConnected()
    }

    /**
     * Inner so it can read the base class listener. The broadcast's extras are ignored and the
     * state is read fresh on every event.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isNetworkConnected()) {
                listener?.onConnected()
            } else {
                listener?.onDisconnected()
            }
        }
    }
}
