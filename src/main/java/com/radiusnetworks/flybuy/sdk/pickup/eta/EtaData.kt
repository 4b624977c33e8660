package com.radiusnetworks.flybuy.sdk.pickup.eta

import o.c.a.e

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
    var lastETAFetchedAt: e? = null,
    var cachedETAExpirySeconds: Int = 0,
    var directionsFailed: Boolean = false
)
