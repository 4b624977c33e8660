/*
 * Immutable location reading: coordinates plus an integer accuracy, printed by toString as
 * Location(...).
 */
package app.auth.web

data class LocationFix(val latitude: Double, val longitude: Double, val accuracy: Int) {
    override fun toString(): String =
        "Location(latitude=$latitude, longitude=$longitude, accuracy=$accuracy)"
}
