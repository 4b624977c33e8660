package com.radiusnetworks.flybuy.sdk

import android.content.Context
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import com.radiusnetworks.flybuy.api.FlyBuyApi
import com.radiusnetworks.flybuy.api.network.NetworkClient
import com.radiusnetworks.flybuy.api.network.common.ApiErrorResponse
import com.radiusnetworks.flybuy.api.network.common.ApiResponse
import com.radiusnetworks.flybuy.api.network.common.ApiSuccessResponse
import com.radiusnetworks.flybuy.sdk.data.common.GenericSdkError
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.config.SdkConfig
import com.radiusnetworks.flybuy.sdk.data.room.FlyBuyDatabase
import com.radiusnetworks.flybuy.sdk.jobs.ResponseEventType
import com.radiusnetworks.flybuy.sdk.manager.ConfigManager
import com.radiusnetworks.flybuy.sdk.manager.CrashManager
import com.radiusnetworks.flybuy.sdk.manager.CustomerManager
import com.radiusnetworks.flybuy.sdk.manager.OrdersManager
import com.radiusnetworks.flybuy.sdk.pickup.service.BaseLocationService
import com.radiusnetworks.flybuy.sdk.sync.ConfigSyncScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Call
import java.io.IOException

/**
 * Entry point of the pick-up SDK. Requests run on Dispatchers.IO; callbacks are called there.
 */
object FlyBuyCore {
  val orders = OrdersManager()
  val customer = CustomerManager()
  val config = ConfigManager()
  val crashManager = CrashManager()
  var sdkConfig = SdkConfig()
    internal set

  internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  internal var database: FlyBuyDatabase? = null
    private set
  private var appContext: Context? = null
  internal var locationService: BaseLocationService? = null
    private set

  /**
   * Called once at app start: the app's token and the pick-up server's base URL (ending in "/").
   */
  fun configure(context: Context, appToken: String, apiBaseUrl: String) {
    appContext = context.applicationContext
    FlyBuyApi.appToken = appToken
    NetworkClient.initialize(apiBaseUrl, context.cacheDir)
    database = Room.databaseBuilder(context.applicationContext, FlyBuyDatabase::class.java, DATABASE_NAME)
      .build()
    // As WorkManager's InitializationProvider does at app start, where no provider has run
    if (!WorkManager.isInitialized()) {
      WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
    }
    ConfigSyncScheduler(context).scheduleConfigSync()
    // A service of an earlier configure ran on the context given then
    synchronized(this) {
      locationService?.stop()
      locationService = null
    }
    updateLocationService()
  }

  /**
   * Runs the location service while there are open orders.
   */
  @Synchronized
  internal fun updateLocationService() {
    val context = appContext ?: return
    val running = locationService
    if (orders.open.isNotEmpty() && running == null) {
      locationService = BaseLocationService(context).also { it.start() }
    } else if (orders.open.isEmpty() && running != null) {
      running.stop()
      locationService = null
    }
  }

  /**
   * Sends the call (blocking) and gives its body, or the error; a success without a body gives
   * neither. Without an answer the error type is -1.
   */
  internal fun <T> execute(call: () -> Call<T>): Pair<T?, SdkError?> =
    try {
      when (val response = apiResponses.create(call().execute())) {
        is ApiSuccessResponse -> Pair(response.body, null)
        is ApiErrorResponse ->
          Pair(null, GenericSdkError(ResponseEventType.FAILED, response.code, response.errors))
        else -> Pair(null, null)
      }
    } catch (e: IOException) {
      Pair(null, GenericSdkError(ResponseEventType.FAILED, -1, mapOf("error" to listOf(e.toString()))))
    }

  private const val DATABASE_NAME = "flybuy.db"

  // ApiResponse's static field Companion (written as ApiResponse.Companion.create(...), Kotlin
  // would look for a static create() in the class Companion).
  private val apiResponses: ApiResponse.Companion = ApiResponse.Companion
}
