/*
 * Process-wide singleton holding per-geofence ETA records and the settings used to fetch them;
 * configure fills in those settings and sets configured.
 */
package com.radiusnetworks.flybuy.sdk.pickup.eta

import com.google.maps.GeoApiContext
import com.radiusnetworks.flybuy.sdk.FlyBuyCore
import org.threeten.bp.Clock

object EtaCache {
    val etaCache = mutableMapOf<Int, EtaData>()
    var minimumCacheInterval = 120
    var cacheFilterMultiplier = 0.5
    var defaultDistance = Float.MAX_VALUE
    var apiContext: GeoApiContext? = null
    var configured = false
    var clock: Clock = Clock.systemDefaultZone()

    /**
     * Lazily inserts an empty EtaData, so repeated calls for one geofence share the same mutable
     * record.
     */
    fun getOrCreateEtaData(geofenceId: Int): EtaData {
        if (geofenceId !in etaCache) {
            etaCache[geofenceId] = EtaData()
        }
        return etaCache.getValue(geofenceId)
    }


    /**
     * Null arguments keep the current values; the interval and multiplier come from the SDK's
     * etaConfig when it is present.
     */
    fun configure(googleMapsApiKey: String?, clock: Clock?) {
        googleMapsApiKey?.let {
            apiContext = GeoApiContext.Builder().apiKey(it).build()
        }
        clock?.let { this.clock = it }
        FlyBuyCore.sdkConfig.etaConfig?.let {
            minimumCacheInterval = it.minimumETACacheInterval
        }
        FlyBuyCore.sdkConfig.etaConfig?.let {
            cacheFilterMultiplier = it.cacheFilterETASecondsMultiplier
        }
        configured = true
    }

}
