package com.radiusnetworks.flybuy.sdk.pickup.eta

import org.threeten.bp.Instant

/**
 * [lastComputedETASeconds] - the last computed ETA in seconds.
 *
 *  [lastETAFetchedAt] - the date and time that the last ETA was fetched.
 *
 *  [cachedETAExpirySeconds] - the expiry of the cached ETA in seconds.
 *
 * [directionsFailed] - true if fetching the ETA failed.
 */
data class EtaData(
    var lastComputedETASeconds: Int? = null,
    var lastETAFetchedAt: Instant? = null,
    var cachedETAExpirySeconds: Int = 0,
    var directionsFailed: Boolean = false
)
