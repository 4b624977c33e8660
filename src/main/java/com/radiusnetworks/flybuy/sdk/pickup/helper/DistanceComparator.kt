package com.radiusnetworks.flybuy.sdk.pickup.helper

import android.location.Location
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site

class DistanceComparator(private val origin: Location) : Comparator<Site> {
    override fun compare(first: Site, second: Site): Int {
        // A null location gives a null distance, which sorts first.
        val firstDistance = first.location?.distanceTo(origin)
        val secondDistance = second.location?.distanceTo(origin)
        return compareValues(firstDistance, secondDistance)
    }
}
