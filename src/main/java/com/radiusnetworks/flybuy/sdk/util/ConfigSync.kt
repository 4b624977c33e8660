package com.radiusnetworks.flybuy.sdk.util

import android.content.Context
import java.util.concurrent.TimeUnit

private const val PREFERENCES_NAME = "flybuy_sdk"
private const val LAST_CONFIG_SYNC_TIME = "last_config_sync_time"

// The period ConfigSyncScheduler runs SyncWorker with
internal val CONFIG_SYNC_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(3)

private fun Context.sdkPreferences() = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

/**
 * A sync is due when the last one (milliseconds since the epoch; none counts as 0) is at least
 * one sync period old.
 */
internal fun needConfigSync(context: Context): Boolean {
  val lastSync = context.sdkPreferences().getLong(LAST_CONFIG_SYNC_TIME, 0L)
  return System.currentTimeMillis() - lastSync >= CONFIG_SYNC_PERIOD_MILLIS
}

internal fun Context.setLastConfigSyncTime(syncTime: Long) {
  sdkPreferences().edit().putLong(LAST_CONFIG_SYNC_TIME, syncTime).apply()
}
