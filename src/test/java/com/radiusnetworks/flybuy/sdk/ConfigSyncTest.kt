/*
 * Tests the periodic config sync. WorkManager's test setup runs work synchronously,
 * ConfigSyncScheduler enqueues the work under a unique name, and SyncWorker is built directly and
 * run with runBlocking so its Result can be checked. needConfigSync tells whether a run is due.
 * After one run, whether it succeeded or failed, the next run is not due and fetches nothing.
 */
package com.radiusnetworks.flybuy.sdk

import androidx.work.Configuration
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.radiusnetworks.flybuy.sdk.sync.ConfigSyncScheduler
import com.radiusnetworks.flybuy.sdk.sync.SyncWorker
import com.radiusnetworks.flybuy.sdk.util.needConfigSync
import com.radiusnetworks.flybuy.stub.PickupServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The periodic config sync. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConfigSyncTest {
  private val context = RuntimeEnvironment.getApplication()
  private val server = PickupServer("app-token").start(0)

  /**
   * Must run before any WorkManager.getInstance call in a test.
   */
  @Before
  fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
    context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
  )

  @After
  fun stopServer() = server.stop()

  /**
   * Built outside WorkManager, so doWork's Result comes back directly and WorkManager's retry and
   * scheduling play no part.
   */
  private fun doWork() = runBlocking { TestListenableWorkerBuilder.from(context, SyncWorker::class.java).build().doWork() }

  @Test
  fun configureSchedulesTheSyncOnceAndTheWorkerFetchesTheConfig() {
    FlyBuyCore.configure(context, "app-token", server.url())
    ConfigSyncScheduler(context).scheduleConfigSync()
    // Exactly one ENQUEUED entry under the unique name.
    val works = WorkManager.getInstance(context).getWorkInfosForUniqueWork("FLYBUY_CONFIG_SYNC_WORK").get()
    assertEquals(listOf(WorkInfo.State.ENQUEUED), works.map { it.state })

    // Set on the server before the run, so the value FlyBuyCore holds afterwards proves the worker
    // fetched it.
    server.minimumEtaCacheInterval = 300
    assertTrue(needConfigSync(context))
    assertEquals(Result.success(), doWork())
    assertEquals(300, FlyBuyCore.sdkConfig.etaConfig?.minimumETACacheInterval)
    assertFalse(needConfigSync(context))
  }

  @Test
  fun theWorkerFailsOnAFetchErrorAndWaitsForTheNextPeriod() {
    FlyBuyCore.configure(context, "wrong-token", server.url())
    // The server refuses the wrong app token, and the worker returns failure instead of retry.
    assertEquals(Result.failure(), doWork())
    // The failed sync was recorded too, so the next run is not due and fetches nothing.
    val requests = server.received().size
    assertEquals(Result.success(), doWork())
    assertEquals(requests, server.received().size)
  }
}
