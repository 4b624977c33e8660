/*
 * Turns Android permission prompts, location-settings resolution, fused location fixes, alert
 * dialogs and status bar styling into suspend functions and plain calls for the interfaces it
 * implements. Each suspend request stores a fresh CompletableDeferred in a field, launches a
 * system request tagged with a companion-object request code, and awaits that deferred.
 * onActivityResult and onRequestPermissionsResult complete the matching field when the code comes
 * back; the latter does so through PermissionResultHandler. Separately, updates started in
 * onResume and removed in onStop keep lastLocation filled. fetchLocation races a one-shot fix
 * against a timeout posted on this fragment's Handler.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Handler
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.auth.web.DialogProvider
import app.auth.web.AppContextHolder as GlobalState
import app.auth.web.TimeoutFailure
import app.auth.web.LocationFix
import app.auth.web.LocationProvider
import app.auth.web.SettingsFailure
import app.auth.web.LocationSettingsProvider
import app.auth.web.Outcome
import app.auth.web.PermissionCancelledFailure
import app.auth.web.PermissionProvider
import app.auth.web.LocationPermissionProvider
import app.auth.web.SettingsProvider
import app.auth.web.PermissionDeniedFailure
import app.auth.web.WindowProvider
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.tasks.await

open class LocationFragment : Fragment(), PermissionProvider, SettingsProvider, LocationProvider, LocationPermissionProvider, LocationSettingsProvider, DialogProvider, WindowProvider {

    /**
     * Created with the no-argument constructor, so it runs posted work on the Looper of the thread
     * that constructs the fragment; fetchLocation posts its timeout runnables here.
     */
    private val handler = Handler()
    /**
     * Tags of the child fragments that showScreen toggles. It must be assigned before showScreen
     * runs, because reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var screens: List<String>
    /**
     * Set by lastLocationCallback and reset to null by fetchLocation, which never fills it itself.
     */
    var lastLocation: LocationFix? = null
    /**
     * Each lateinit deferred is assigned by its request method just before the system request is
     * launched, and is completed by the matching result callback. The assignment must come before
     * the launch, or the callback would read an unassigned or stale field.
     */
    private lateinit var foregroundLocationPermissionCompletableDeferred: CompletableDeferred<Outcome<Unit>>
    private lateinit var backgroundLocationPermissionCompletableDeferred: CompletableDeferred<Outcome<Unit>>
    private lateinit var locationSettingsCompletableDeferred: CompletableDeferred<Outcome<Unit>>
    private lateinit var notificationSettingsCompletableDeferred: CompletableDeferred<Outcome<Unit>>
    private lateinit var locationProviderCompletableDeferred: CompletableDeferred<Outcome<LocationFix>>

    /**
     * Completes whichever deferred fetchLocation stored last. A result with a null lastLocation is
     * ignored, so the wait then ends only by the timeout. Accuracy is truncated by toInt, e.g.
     * 12.9f becomes 12.
     */
    private val singleUpdateCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation
            if (location != null) {
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy.toInt()
                val locationFix = LocationFix(latitude, longitude, accuracy)
                // complete on a deferred that has already finished returns false and changes
                // nothing, so a fix that arrives after the timeout is dropped.
                locationProviderCompletableDeferred.complete(Outcome.Success(locationFix))
            }
        }
    }

    /**
     * Only refreshes lastLocation from the updates started in onResume; it completes no deferred,
     * so no suspend call waits on it.
     */
    private val lastLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation
            if (location != null) {
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy.toInt()
                lastLocation = LocationFix(latitude, longitude, accuracy)
            }
        }
    }

    /**
     * Callers must already hold location permission, because the annotation only silences the lint
     * check and grants nothing.
     */
    @SuppressLint("MissingPermission")
    override suspend fun fetchLocation(timeoutMillis: Long): Outcome<LocationFix> {
        // lastLocation stays null after this until the onResume stream delivers another fix.
        lastLocation = null
        val appContext = GlobalState.context
        val locationClient = LocationServices.getFusedLocationProviderClient(appContext)
        val deferred = CompletableDeferred<Outcome<LocationFix>>()
        // Stored in the field before updates are requested, because singleUpdateCallback reads the
        // field, not the local variable.
        locationProviderCompletableDeferred = deferred
        // The request from LocationRequestProvider allows a single update, so it ends by itself
        // after the first delivered fix.
        locationClient.requestLocationUpdates(LocationRequestProvider.invoke(), (singleUpdateCallback), null)
        // Fail the request if no location arrived within the timeout.
        handler.postDelayed({
            // The posted runnable stays queued even after a fix arrives, and it holds this call's
            // deferred, not a later call's. This check turns it into a no-op in that case.
            if (deferred.isActive)
                deferred.complete(Outcome.Failure(TimeoutFailure()))
        }, timeoutMillis)
        // Suspends until a fix arrives or timeoutMillis elapses, and then returns a
        // TimeoutFailure.
        return locationProviderCompletableDeferred.await()
    }

    /**
     * Asks only for POST_NOTIFICATIONS and suspends until onRequestPermissionsResult arrives with
     * REQUEST_POST_NOTIFICATION_PERMISSIONS. That callback then completes the deferred with
     * success, denial or cancellation.
     */
    override suspend fun requestPermission(): Outcome<Unit> {

        // Assigned before requestPermissions so the result handler completes this call's deferred.
        postNotificationPermissionCompletableDeferred = CompletableDeferred()

        requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_POST_NOTIFICATION_PERMISSIONS
        )

        return postNotificationPermissionCompletableDeferred.await()
    }

    /**
     * Completed only by the POST_NOTIFICATION_PERMISSION branch of PermissionResultHandler.
     */
    private lateinit var postNotificationPermissionCompletableDeferred: CompletableDeferred<Outcome<Unit>>

    /**
     * Launches the given intent for a result and suspends until onActivityResult sees
     * REQUEST_NOTIFICATION_SETTINGS. Only RESULT_OK counts as success; any other result code
     * yields SettingsFailure.
     */
    override suspend fun openSettings(intent: Intent): Outcome<Unit> {
        notificationSettingsCompletableDeferred = CompletableDeferred()
        startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS)
        return notificationSettingsCompletableDeferred.await()
    }

    /**
     * Routes by request code. 512 completes the location-settings deferred and 768 completes the
     * notification-settings one, and in both cases only RESULT_OK is success. For example, code
     * 512 with RESULT_CANCELED gives SettingsFailure. Any other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_TURN_DEVICE_LOCATION_ON && resultCode == Activity.RESULT_OK) {
            locationSettingsCompletableDeferred.complete(Outcome.Success(Unit))
        } else if (requestCode == REQUEST_TURN_DEVICE_LOCATION_ON) {
            locationSettingsCompletableDeferred.complete(Outcome.Failure(SettingsFailure()))
        } else if (requestCode == REQUEST_NOTIFICATION_SETTINGS) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    notificationSettingsCompletableDeferred.complete(Outcome.Success(Unit))
                }
                else -> {
                    notificationSettingsCompletableDeferred.complete(Outcome.Failure(SettingsFailure()))
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Each known request code maps to one PermissionRequestKind. Other codes are ignored and not
     * passed to the superclass. The local handler shadows the fragment's Handler field.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val handler = PermissionResultHandler(this)

        if (requestCode == REQUEST_FOREGROUND_LOCATION_PERMISSIONS)
            handler.handle(PermissionRequestKind.FOREGROUND_LOCATION_PERMISSION, grantResults)
        if (requestCode == REQUEST_BACKGROUND_LOCATION_PERMISSIONS)
            handler.handle(PermissionRequestKind.BACKGROUND_LOCATION_PERMISSION, grantResults)
        if (requestCode == REQUEST_POST_NOTIFICATION_PERMISSIONS)
            handler.handle(PermissionRequestKind.POST_NOTIFICATION_PERMISSION, grantResults)

    }

    /**
     * Selects which deferred PermissionResultHandler completes; there is one value per permission
     * request code.
     */
    internal enum class PermissionRequestKind {
        FOREGROUND_LOCATION_PERMISSION,
        BACKGROUND_LOCATION_PERMISSION,
        POST_NOTIFICATION_PERMISSION
    }

    /**
     * An empty grantResults array, which Android delivers when a request is cancelled, maps to
     * PermissionCancelledFailure. An explicit denial maps to PermissionDeniedFailure.
     */
    internal class PermissionResultHandler(private val fragment: LocationFragment) {

        /**
         * The foreground and notification kinds read only index 0; for requestForegroundLocation
         * that is ACCESS_COARSE_LOCATION, the first entry it requests. Background success needs
         * both index 0 and index 1 granted, e.g. [GRANTED, DENIED] yields PermissionDeniedFailure.
         */
        fun handle(requestKind: PermissionRequestKind, grantResults: IntArray) {
            when (requestKind) {
                PermissionRequestKind.FOREGROUND_LOCATION_PERMISSION -> {
                    when {
                        grantResults.isEmpty() -> {
                            fragment.foregroundLocationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionCancelledFailure()))
                        }
                        grantResults.get(0) == PackageManager.PERMISSION_GRANTED -> {
                            fragment.foregroundLocationPermissionCompletableDeferred.complete(Outcome.Success(Unit))
                        }
                        else -> {
                            fragment.foregroundLocationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionDeniedFailure()))
                        }
                    }
                }
                PermissionRequestKind.BACKGROUND_LOCATION_PERMISSION -> {
                    when {
                        grantResults.isEmpty() -> {
                            fragment.backgroundLocationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionCancelledFailure()))
                        }
                        grantResults.get(0) == PackageManager.PERMISSION_GRANTED
                                && grantResults.get(1) == PackageManager.PERMISSION_GRANTED -> {
                            fragment.backgroundLocationPermissionCompletableDeferred.complete(Outcome.Success(Unit))
                        }
                        else -> {
                            fragment.backgroundLocationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionDeniedFailure()))
                        }
                    }
                }
                PermissionRequestKind.POST_NOTIFICATION_PERMISSION -> {
                    when {
                        grantResults.isEmpty() -> {
                            fragment.postNotificationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionCancelledFailure()))
                        }
                        grantResults.get(0) == PackageManager.PERMISSION_GRANTED -> {
                            fragment.postNotificationPermissionCompletableDeferred.complete(Outcome.Success(Unit))
                        }
                        else -> {
                            fragment.postNotificationPermissionCompletableDeferred.complete(Outcome.Failure(PermissionDeniedFailure()))
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the passive stream only when fine location is already granted. Its request allows one
     * update, so each resume asks for a single fresh fix.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(GlobalState.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(GlobalState.context).requestLocationUpdates(LocationRequestSupplier.invoke(), lastLocationCallback, null)
        }
    }

    /**
     * Removes only the lastLocationCallback updates registered in onResume; singleUpdateCallback
     * is not removed here.
     */
    override fun onStop() {
        super.onStop()
        LocationServices.getFusedLocationProviderClient(GlobalState.context).removeLocationUpdates(lastLocationCallback)
    }

    /**
     * Builds the request that fetchLocation uses: balanced power priority, a 1000 ms interval and
     * at most one update, after which the request ends.
     */
    private object LocationRequestProvider : (() -> (LocationRequest)) {
        override fun invoke(): LocationRequest {
            val intervalMillis = 1000L

            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis)
                    .setMaxUpdates(1)
                    .build()
            return locationRequest
        }
    }

    /**
     * Not cancelable, so a back press or outside tap leaves it open; the OK button closes it
     * through AlertDialog's default dismissal after NoOpClickListener runs. requireContext throws
     * if the fragment is detached.
     */
    override fun showDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton("OK", NoOpClickListener)
                .setCancelable(false)
        builder.create().show()
    }

    /**
     * Only "dark" and "light" change anything; any other string is ignored. requireActivity throws
     * if the fragment is not attached.
     */
    override fun setWindowMode(mode: String) {
        when (mode) {
            "dark" -> setStatusBarAppearance(window = requireActivity().window, dark = true)
            "light" -> setStatusBarAppearance(window = requireActivity().window, dark = false)
        }
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, p1: Int) {}
    }

    /**
     * Shows the child fragment whose tag equals screen and hides every other listed one, all in
     * one transaction. Tags with no fragment in childFragmentManager are skipped, and a screen
     * absent from screens hides them all. commit schedules the change rather than applying it at
     * once.
     */
    fun showScreen(screen: String) {

        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        for (tag in screens) {
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                continue
            }

            if (screen == tag) {
                transaction.show(fragment)
            } else {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Checks ACCESS_FINE_LOCATION only, so holding coarse permission alone returns false.
     */
    override fun hasPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns success at once when fine location is already granted. Otherwise it asks for coarse
     * and fine together and suspends until the REQUEST_FOREGROUND_LOCATION_PERMISSIONS result
     * completes the deferred.
     */
    override suspend fun requestForegroundLocation(): Outcome<Unit> {

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return Outcome.Success(Unit)
        }

        foregroundLocationPermissionCompletableDeferred = CompletableDeferred<Outcome<Unit>>()

        requestPermissions(
                arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ),
                REQUEST_FOREGROUND_LOCATION_PERMISSIONS
        )

        return foregroundLocationPermissionCompletableDeferred.await()
    }

    /**
     * Checks whether device settings satisfy a high-accuracy request. If they do not and the
     * failure is resolvable, it shows the system resolution and suspends until onActivityResult
     * receives REQUEST_TURN_DEVICE_LOCATION_ON. Any other failure returns SettingsFailure
     * immediately.
     */
    override suspend fun requestLocationSettings(): Outcome<Unit> {

        val locationRequest = LocationRequest.create()
        locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY)

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        val locationSettingsTask = LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build())

        // await throws when the check fails, so it is wrapped and the code reads the task's
        // isSuccessful and exception instead.
        try {
            locationSettingsTask.await()
        } catch (e: Throwable) {
            // The task's outcome is inspected below.
        }

        if (locationSettingsTask.isSuccessful) {
            return Outcome.Success(Unit)
        } else {
            val exception = locationSettingsTask.exception
            if (exception is ResolvableApiException) {

                try {
                    // Assigned before the resolution is launched so onActivityResult completes
                    // this call's deferred.
                    locationSettingsCompletableDeferred = CompletableDeferred<Outcome<Unit>>()
                    startIntentSenderForResult(exception.resolution.intentSender, REQUEST_TURN_DEVICE_LOCATION_ON, null, 0, 0, 0, null)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // If the intent cannot be sent, no activity result will come, so completing
                    // here makes the await below return at once.
                    locationSettingsCompletableDeferred.complete(Outcome.Failure(SettingsFailure()))
                }
                return locationSettingsCompletableDeferred.await()
            } else
                return Outcome.Failure(SettingsFailure())
        }
    }

    /**
     * Changes only the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit (0x2000) and keeps every other
     * visibility flag. For example, flags 0x2004 become 0x0004 with dark true and stay 0x2004 with
     * dark false.
     */
    open fun setStatusBarAppearance(window: Window, dark: Boolean) {
        val decorView = window.decorView
        if (dark) {
            decorView.systemUiVisibility = decorView.getSystemUiVisibility() and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        } else {
            // Light mode uses dark status bar icons.
            decorView.systemUiVisibility = decorView.getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Request codes that route results in onActivityResult and onRequestPermissionsResult. They
     * must all differ, or one result would complete another request's deferred.
     */
    companion object {
        private const val REQUEST_TURN_DEVICE_LOCATION_ON = 512
        private const val REQUEST_FOREGROUND_LOCATION_PERMISSIONS = 1024
        private const val REQUEST_BACKGROUND_LOCATION_PERMISSIONS = 1280
        private const val REQUEST_POST_NOTIFICATION_PERMISSIONS = 1536
        private const val REQUEST_NOTIFICATION_SETTINGS = 768
    }


}
