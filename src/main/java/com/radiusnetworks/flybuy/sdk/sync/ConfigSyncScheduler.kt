/*
 * Schedules a periodic config sync with WorkManager under one unique work name, running SyncWorker
 * only while a network is connected. Scheduling stops early when WorkManager already returns any
 * work info for that name. Otherwise the first run is delayed by a random number of seconds.
 */
package com.radiusnetworks.flybuy.sdk.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.radiusnetworks.flybuy.sdk.util.CONFIG_SYNC_PERIOD_MILLIS
import java.util.concurrent.TimeUnit

internal class ConfigSyncScheduler(context: Context) {
  /**
   * Holds the application context, not the caller's context; scheduleConfigSync does nothing while
   * this is null.
   */
  private var context: Context? = context.applicationContext

  fun scheduleConfigSync() {
    context?.let {
      val workManager = WorkManager.getInstance(it)
      // get() blocks the calling thread until WorkManager returns the list.
      val existingWork = workManager.getWorkInfosForUniqueWork(WORK_TAG_CONFIG_SYNC).get()

      if (existingWork.isNotEmpty()) {
        return
      }

      // Random start delay in seconds, spreading the first sync over two hours
      val initialDelaySeconds = (0 until 7200).random().toLong()
      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

      // KEEP leaves any existing work under this name in place, and the 300000 ms flex interval
      // lets each run happen in the last five minutes of every CONFIG_SYNC_PERIOD_MILLIS period.
      workManager.enqueueUniquePeriodicWork(
        WORK_TAG_CONFIG_SYNC,
        ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<SyncWorker>(
          CONFIG_SYNC_PERIOD_MILLIS,
          TimeUnit.MILLISECONDS,
          300000L,
          TimeUnit.MILLISECONDS
        ).setInitialDelay(initialDelaySeconds, TimeUnit.SECONDS)
          .setConstraints(constraints)
          .addTag(WORK_TAG_CONFIG_SYNC)
          .build()
      )
    }
  }

  companion object {
    private const val WORK_TAG_CONFIG_SYNC = "FLYBUY_CONFIG_SYNC_WORK"
  }
}
