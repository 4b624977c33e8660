/*
 * A single abstract method, so a lambda taking an order id and a token can implement it.
 */
package app.location

fun interface CurbsideTracker {
    fun track(orderId: String, token: String)
}
