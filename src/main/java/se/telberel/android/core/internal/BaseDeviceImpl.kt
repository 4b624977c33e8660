/*
 * Implements the version-independent part of the web-facing device interface by forwarding
 * permission, notification, location and status-bar calls to the four collaborators passed to the
 * constructor, and by launching other apps through ACTION_VIEW intents, most of them built by
 * createViewIntent. Lifecycle callbacks tie connectivity monitoring to the host: ON_RESUME starts
 * it and ON_STOP stops it through two abstract methods that each subclass fills in for its
 * platform level. The listener field is shared with those subclasses, which store it in
 * setListener and call it from their connectivity callbacks. safeAreaTop is state held only here,
 * written through setSafeAreaTop.
 */
package se.telberel.android.core.internal

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.auth.web.AppContextHolder
import app.auth.web.FailureReason
import app.auth.web.LocationFix
import app.auth.web.NotificationServices
import app.auth.web.LocationTracker
import app.auth.web.MessageSink
import app.auth.web.Outcome
import app.auth.web.SessionState
import app.auth.web.StringCallback
import app.auth.web.buildUrl
import app.auth.web.WebDevice
import se.max.android.locator.R

/**
 * Foundation for the android-specific [WebDevice] interface that is version agnostic.
 */
internal abstract class BaseDeviceImpl(
    protected val locationManager: LocationTracker,
    protected val notificationManager: NotificationServices,
    protected val dialogManager: MessageSink,
    private val windowManager: StringCallback
) : WebDevice, LifecycleObserver {

    @JvmField
    protected var listener: WebDevice.ConnectivityListener? = null

    /**
     * Reads the same check as hasBackgroundLocationPermission, so the two properties always report
     * the same value.
     */
    override val hasWhenInUseLocationPermission: Boolean get() {
        return locationManager.hasLocationPermission()
    }

    /**
     * The mode string is passed through unchanged; what it means is left to the StringCallback.
     */
    override fun setStatusBarAppearanceMode(mode: String) {
        windowManager.onResult(mode)
    }

    /**
     * With autoStart, the request is skipped when hasBackgroundLocationPermission is true; without
     * it, when hasWhenInUseLocationPermission is true. Both read
     * locationManager.hasLocationPermission(), so either path asks locationManager only while that
     * is false.
     */
    override suspend fun requestLocationPermission(autoStart: Boolean): Outcome<Unit> {
        if (autoStart) {
            if (hasBackgroundLocationPermission) {
                return Outcome.Success(Unit)
            } else {
                return locationManager.requestLocationPermission(autoStart)
            }
        } else if (hasWhenInUseLocationPermission) {
            return Outcome.Success(Unit)
        } else {
            return locationManager.requestLocationPermission(autoStart)
        }
    }

    /**
     * Starts at 0 until setSafeAreaTop is called. The private setter keeps writes inside this
     * class, and final stops subclasses from overriding the property.
     */
    final override var safeAreaTop: Int = 0
        private set

    /**
     * Asks for the permission only when hasPostNotificationPermission reports false; otherwise it
     * succeeds at once without a request.
     */
    override suspend fun requestPostNotificationPermission(): Outcome<Unit> {
        if (notificationManager.hasPostNotificationPermission()) {
            return Outcome.Success(Unit)
        } else {
            return notificationManager.requestPostNotificationPermission()
        }
    }

    /**
     * The first intent is only used to check that some activity can handle the URL. The intent
     * actually started is a new one from createViewIntent, which adds FLAG_ACTIVITY_NEW_TASK;
     * Android requires that flag when an activity is started from a non-activity context. If
     * nothing resolves, the call does nothing.
     */
    override fun openExternalUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        if (intent.resolveActivity(AppContextHolder.context.packageManager) != null) {
            AppContextHolder.context.startActivity(createViewIntent(Uri.parse(url)))
        }
    }

    override val isPushEnabled: Boolean get() {
        return notificationManager.areNotificationsEnabled()
    }

    override val osName: String
        get() {
            return "android"
        }

    override fun setSafeAreaTop(top: Int) {
        safeAreaTop = top
    }

    /**
     * Monitoring is registered each time the host reaches ON_RESUME and removed at ON_STOP, so the
     * two calls must stay paired. A stop with nothing registered is absorbed by the
     * IllegalArgumentException catch in the subclasses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startConnectivityMonitoring()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stopConnectivityMonitoring()
    }

    override suspend fun fetchRegistrationToken(): Outcome<String> {
        return notificationManager.fetchToken()
    }

    /**
     * Vibrates for durationMs with the plain duration overload; DeviceApi26Impl replaces
     * this with a VibrationEffect.
     */
    override fun startVibration(durationMs: Long) {
        // vibrate(long) is the plain duration overload used below API 26, and it needs the VIBRATE
        // permission at runtime.
        val service =
            AppContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        service.vibrate(durationMs)
    }

    /**
     * The check resolves only the bare base URL. If an app handles it, the URI that buildUrl
     * produces from that same base and params is opened. Otherwise a localized message is shown
     * and nothing is launched.
     */
    override fun openBankId(params: List<Pair<String, String>>) {
        val bankIdUrl = "https://app.bankid.com/"
        val uri = Uri.parse(bankIdUrl)
        val intent = createViewIntent(uri)
        if (intent.resolveActivity(AppContextHolder.context.packageManager) != null) {
            val urlEncodedQuery =
                buildUrl(bankIdUrl, params)
            val openQueryIntent =
                createViewIntent(urlEncodedQuery)
            AppContextHolder.context.startActivity(openQueryIntent)
        } else {
            dialogManager.showMessage(AppContextHolder.context.getString(R.string.fo_message_bankid_app_not_installed))
        }
    }

    override val appVersion: String
        get() {
            return SessionState.appVersion
        }

    /**
     * Checks whether the custom scheme resolves. If it does, only the token query parameter of
     * deeplinkUrl is kept and re-sent on that scheme, so a token of abc becomes ?token=abc. A
     * missing token gives an empty value, and the catches cover getQueryParameter, which throws
     * UnsupportedOperationException on a non-hierarchical URI. If the scheme does not resolve,
     * deeplinkUrl itself is opened as given.
     */
    override fun openVipps(deeplinkUrl: String) {
        val uri = Uri.parse("vipps://")
        val intent = createViewIntent(uri)
        if (intent.resolveActivity(AppContextHolder.context.packageManager) != null) {
            val uri = Uri.parse(deeplinkUrl)
            var token = ""
            try {
                token = uri.getQueryParameter("token") ?: ""
            } catch (e: UnsupportedOperationException) {
            } catch (e: NullPointerException) {
            }
            val deeplink = Uri.parse("vipps://?token=$token")
            val openQueryIntent = createViewIntent(deeplink)
            AppContextHolder.context.startActivity(openQueryIntent)
        } else {
            val uri = Uri.parse(deeplinkUrl)
            val openQueryIntent = createViewIntent(uri)
            AppContextHolder.context.startActivity(openQueryIntent)
        }
    }

    /**
     * requestId is not passed to locationManager. The adapter tags every result with it so one
     * callback can tell requests apart.
     */
    override fun getLocation(
        requestId: Int,
        timeoutMs: Long,
        background: Boolean,
        callback: WebDevice.ResultCallback
    ) {
        // A new adapter is built for each call and binds this requestId, so results from separate
        // calls carry their own ids.
        locationManager.startTracking(
            timeoutMs,
            background,
            LocationCallbackAdapter(
                callback,
                requestId
            ))
    }

    /**
     * Presence is tested by a package lookup rather than by resolving an intent. getPackageInfo
     * throws NameNotFoundException when the package is absent, which leaves isInstalled false.
     */
    override fun openSwish(token: String, callbackUrl: String) {
        var isInstalled = false
        try {
            AppContextHolder.context.packageManager.getPackageInfo("se.bankgirot.swish", 0)
            isInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (isInstalled) {
            // appendQueryParameter encodes each value. For example, token t1 and callbackUrl c
            // give the query token=t1&callbackurl=c. An empty callbackUrl leaves that parameter
            // out entirely.
            val builder = Uri.Builder().scheme("swish").authority("paymentrequest")
                .appendQueryParameter("token", token)
            if (callbackUrl.isNotEmpty()) {
                builder.appendQueryParameter("callbackurl", callbackUrl)
            }
            val uri = builder.build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // setPackage pins the intent to that single package, so no other handler or chooser
            // receives it. NEW_TASK is needed because the start goes through a non-activity
            // context.
            intent.setPackage("se.bankgirot.swish")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.context.startActivity(intent)
        } else {
            dialogManager.showMessage(AppContextHolder.context.getString(R.string.fo_message_bankid_app_not_installed))
        }
    }

    override val hasBackgroundLocationPermission: Boolean
        get() {
            return locationManager.hasLocationPermission()
        }

    /**
     * Cancels any vibration still running from startVibration.
     */
    override fun stopVibration() {
        val service =
            AppContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        service.cancel()
    }

    /**
     * Returns false for any section other than the two known names, because settingsIntent returns
     * null and the safe call short-circuits. For a known name it reports whether a Settings screen
     * resolves.
     */
    override fun canOpenSettings(section: String?): Boolean =
        settingsIntent(section)?.resolveActivity(AppContextHolder.context.packageManager) != null

    /**
     * Precondition: section must be a name that settingsIntent knows, which canOpenSettings can
     * check first. Any other value, including null, makes !! throw NullPointerException before
     * notificationManager is called.
     */
    override suspend fun openSettings(section: String?): Outcome<Unit> =
        notificationManager.openSettings(settingsIntent(section)!!)

    /**
     * "notifications" opens this app's own notification page by passing its package name as
     * EXTRA_APP_PACKAGE. "location" opens the system-wide location source page.
     */
    private fun settingsIntent(section: String?): Intent? = when (section) {
        "notifications" -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, AppContextHolder.context.packageName)
        "location" -> Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        else -> null
    }

    /**
     * Called from onResume. Implementations register for connectivity changes and report them
     * through listener.
     */
    abstract fun startConnectivityMonitoring()

    /**
     * Called from onStop. Both subclasses catch IllegalArgumentException here, so a stop without a
     * matching start is only logged.
     */
    abstract fun stopConnectivityMonitoring()

    /**
     * Used by every launch path in this class except openSwish, which builds its own package-bound
     * intent.
     */
    fun createViewIntent(deeplink: Uri): Intent {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.data = deeplink
        return intent
    }

    /**
     * Bridges location results to the ResultCallback, tagging each with the requestId given to
     * getLocation.
     */
    private class LocationCallbackAdapter(
        val callback: WebDevice.ResultCallback,
        val id: Int
    ) : LocationTracker.LocationListener {

        override fun onLocationChanged(location: LocationFix) {
            callback.onSuccess(id, location)
        }

        override fun onLocationError(error: FailureReason) {
            callback.onFailure(id, error)
        }
    }

}
