/*
 * Runs once when the app process starts. It fills the shared SessionState settings, registers the
 * default notification channel, configures the pick-up SDK and starts mParticle with a push
 * receiver. The context holder and SessionState are set before the outside services start, and
 * MParticle.start must run before getInstance is read for the receiver.
 */
package se.max.android.locator

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import app.auth.web.AppContextHolder
import app.auth.web.SessionState
import app.checkout.PushNotificationReceiver
import app.location.MessageLevel
import com.mparticle.MParticle
import com.radiusnetworks.flybuy.sdk.FlyBuyCore

/**
 * Sets the app's settings and starts the outside services once per process, before any screen
 * or push message needs them.
 */
class LocatorApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    AppContextHolder.appContext = this
    SessionState.rootUrl = getString(R.string.root_url)
    SessionState.appVersion = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    SessionState.logLevel = MessageLevel.INFO
    // True only for debuggable builds. AppShellTest expects status bar mode calls to take effect
    // only while this is true.
    SessionState.debugEnabled = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    SessionState.notificationIconResId = R.drawable.fo_ic_notification
    NotificationManagerCompat.from(this).createNotificationChannel(
      NotificationChannelCompat.Builder(
        getString(R.string.fo_default_notification_channel_id),
        NotificationManagerCompat.IMPORTANCE_DEFAULT
      ).setName(getString(R.string.app_name)).build()
    )
    // Done in Application.onCreate, so it runs once per process. AppShellTest checks that
    // recreating the activity keeps the same FlyBuyCore database.
    FlyBuyCore.configure(this, getString(R.string.pickup_app_token), getString(R.string.pickup_api_url))
    MParticle.start(this)
    // The receiver is built with the application context and registered only after start has run.
    MParticle.getInstance()!!.registerPushAnalyticsReceiver(PushNotificationReceiver(this))
  }
}
