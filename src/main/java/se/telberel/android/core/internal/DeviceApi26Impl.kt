/*
 * Adds to the API 24 device only an amplitude-controlled one-shot vibration through
 * VibrationEffect, which requires API 26. Connectivity monitoring and every other behavior come
 * unchanged from DeviceApi24Impl.
 */
package se.telberel.android.core.internal

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.lifecycle.Lifecycle
import app.auth.web.AppContextHolder
import app.auth.web.NotificationServices
import app.auth.web.LocationTracker
import app.auth.web.MessageSink
import app.auth.web.StringCallback

internal class DeviceApi26Impl(
    locationManager: LocationTracker,
    notificationManager: NotificationServices,
    dialogManager: MessageSink,
    windowManager: StringCallback,
    lifecycle: Lifecycle
) : DeviceApi24Impl(
    locationManager,
    notificationManager,
    dialogManager,
    windowManager,
    lifecycle
    ) {

    /**
     * The annotation only silences the lint warning about the VIBRATE permission. The base
     * stopVibration cancels this effect the same way it cancels the plain overload.
     */
    @SuppressLint("MissingPermission")
    override fun startVibration(durationMs: Long) {
        val service =
            AppContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 255 is the maximum amplitude. createOneShot throws IllegalArgumentException if durationMs
        // is zero or negative.
        val effect = VibrationEffect.createOneShot(durationMs, 255)
        service.vibrate(effect)
    }
}
