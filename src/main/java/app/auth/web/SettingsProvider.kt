package app.auth.web

import android.content.Intent

/**
 * Opens a system settings screen and reports when the user is back.
 */
interface SettingsProvider {
  suspend fun openSettings(intent: Intent): Outcome<Unit>
}
