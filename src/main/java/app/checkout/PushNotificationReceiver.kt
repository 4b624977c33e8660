/*
 * Turns incoming mParticle push messages into local notifications that open MainActivity and carry
 * the message's url. onNotificationReceived reads title, message and url from the extras, wraps an
 * activity intent in a PendingIntent and posts the notification. The shared counter
 * NotificationManagerImpl.notificationId serves as both the PendingIntent request code and the
 * notification id. The permission and settings methods do nothing and always report success.
 */
package app.checkout

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.auth.web.AppContextHolder
import app.auth.web.NotificationManagerImpl
import app.auth.web.Outcome
import app.auth.web.PermissionProvider
import app.auth.web.SessionState
import app.auth.web.SettingsProvider
import com.mparticle.messaging.ProviderCloudMessage
import com.mparticle.messaging.PushAnalyticsReceiver
import se.max.android.locator.MainActivity
import se.max.android.locator.R

class PushNotificationReceiver(
    private val context: Context
) : PushAnalyticsReceiver(), SettingsProvider, PermissionProvider {

    override suspend fun requestPermission() = Outcome.Success(Unit)

    override suspend fun openSettings(intent: Intent) = Outcome.Success(Unit)

    override fun onNotificationReceived(message: ProviderCloudMessage): Boolean {
        // Missing keys fall back to empty strings, so a bare push still posts a notification with
        // empty text.
        val title = message.extras.getString("title", "")
        val body = message.extras.getString("message", "")
        val url = message.extras.getString("url", "")
        val notificationIntent =
            Intent(context, MainActivity::class.java).apply {
                if (url != null) putExtra("push_url", url)
            }
        // This shadows the constructor's context. The PendingIntent, channel lookup and
        // notification manager use the application context from AppContextHolder, while the Intent
        // above used the constructor's.
        val context = AppContextHolder.context
        // The request code is the notification's id, so each notification keeps its own url.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val contentIntent = PendingIntent.getActivity(
            context, NotificationManagerImpl.notificationId, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = context.getString(R.string.fo_default_notification_channel_id)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(SessionState.notificationIconResId)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        // Post-increment: with the counter at 5, the request code above and this notification both
        // use 5, and the next push gets 6.
        NotificationManagerCompat.from(context).notify(
            NotificationManagerImpl.notificationId++,
            builder.build()
        )
        return true
    }

    override fun onNotificationTapped(message: ProviderCloudMessage): Boolean {
        return super.onNotificationTapped(message)
    }
}
