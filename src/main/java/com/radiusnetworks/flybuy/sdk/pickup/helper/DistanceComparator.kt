package com.radiusnetworks.flybuy.sdk.pickup.helper

import android.location.Location
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site

class DistanceComparator<T>(private val origin: Location) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both items must be Site or the cast throws; a null location gives a null distance, which
        // sorts first.
        val firstDistance = (first as Site).location?.distanceTo(origin)
        val secondDistance = (second as Site).location?.distanceTo(origin)
        return compareValues(firstDistance, secondDistance)
    }
}
