/*
 * Immutable data holder for four location settings, compared by value.
 */
package com.radiusnetworks.flybuy.sdk.pickup.data

data class LocationFilter (
    val proximityToSite: Int,
    val intervalSeconds: Float,
    val priority: Int,
    val smallestDisplacement: Float
)
