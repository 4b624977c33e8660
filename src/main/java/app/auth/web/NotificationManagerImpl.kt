/*
 * Answers notification questions for the app and obtains the push token. It checks the permission
 * and notification settings through the application context from AppContextHolder, and gets the
 * token from Firebase Messaging. It hands permission requests and settings screens to the injected
 * providers. Token problems come back as Outcome.Failure(TokenUnavailableFailure) rather than as
 * exceptions.
 */
package app.auth.web

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import app.auth.web.AppContextHolder.context as appContext

class NotificationManagerImpl(
  private val settingsProvider: SettingsProvider,
  private val permissionProvider: PermissionProvider,
) : NotificationServices {
  /**
   * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so on older
   * releases this always returns true.
   */
  override fun hasPostNotificationPermission(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
      ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

  /**
   * Each failure path gives TokenUnavailableFailure: FirebaseMessaging.getInstance() throwing
   * IllegalStateException (Firebase not set up), a failed or cancelled task, or a null result.
   */
  override suspend fun fetchToken(): Outcome<String> {
    val task: Task<String>? = try {
      FirebaseMessaging.getInstance().token
    } catch (_: IllegalStateException) {
      null
    }

    if (task == null) {
      return Outcome.Failure(TokenUnavailableFailure())
    }

    // A failed or cancelled task is reported through its own state below
    try {
      // await throws when the task fails or is cancelled, and also when the calling coroutine is
      // cancelled; catching every Throwable swallows those CancellationExceptions too.
      task.await()
    } catch (_: Throwable) {
    }
    // A cancelled caller is not turned into a token failure.
    currentCoroutineContext().ensureActive()

    return if (task.isSuccessful) {
      val token: String? = task.result
      if (token != null) Outcome.Success(token) else Outcome.Failure(TokenUnavailableFailure())
    } else {
      Outcome.Failure(TokenUnavailableFailure())
    }
  }

  override fun areNotificationsEnabled(): Boolean {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) return false
        // From API 26 one blocked channel is enough to return false; for example, three channels
        // with one at IMPORTANCE_NONE give false. With no channels, this returns true once the
        // app-level switch is on.
        return manager.notificationChannels.none { it.importance == NotificationManager.IMPORTANCE_NONE }
      }
      // Below API 26 there are no channels, so only the app-level switch is checked.
      return NotificationManagerCompat.from(appContext).areNotificationsEnabled()
    }

  override suspend fun requestPostNotificationPermission(): Outcome<Unit> = permissionProvider.requestPermission()

  override suspend fun openSettings(intent: Intent): Outcome<Unit> = settingsProvider.openSettings(intent)

  companion object {
    // Companion var, so its value is shared by all instances for the life of the process.
    var notificationId = 0
  }
}
