/*
 * Declares the calls a notification provider implements: three suspending actions that each return
 * an Outcome, and two non-suspending checks that return a Boolean.
 */
package app.auth.web

import android.content.Intent

interface NotificationServices {
    fun hasPostNotificationPermission(): Boolean
    suspend fun fetchToken(): Outcome<String>
    fun areNotificationsEnabled(): Boolean
    suspend fun requestPostNotificationPermission(): Outcome<Unit>
    suspend fun openSettings(intent: Intent): Outcome<Unit>
}
