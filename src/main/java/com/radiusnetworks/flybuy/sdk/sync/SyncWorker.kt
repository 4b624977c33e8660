/*
 * Runs a config sync when needConfigSync says one is due. It fetches the config through the core,
 * and the callback records the sync time whether or not an error came back. The worker reports
 * failure only when didFail was set by that callback.
 */
package com.radiusnetworks.flybuy.sdk.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import com.radiusnetworks.flybuy.sdk.util.needConfigSync
import com.radiusnetworks.flybuy.sdk.util.setLastConfigSyncTime
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SyncWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

  override suspend fun doWork(): ListenableWorker.Result {
    // Returning success when no sync is due keeps the periodic work scheduled without fetching
    // anything.
    if (!needConfigSync(context = applicationContext)) {
      return ListenableWorker.Result.success()
    }
    var didFail = false
    coroutineScope {
      async {
        FlyBuyCore.config.fetch { _, error ->
          didFail = error != null
          applicationContext.setLastConfigSyncTime(syncTime = System.currentTimeMillis())
        }
      }.await()
    }
    return if (didFail) ListenableWorker.Result.failure() else ListenableWorker.Result.success()
  }
}
