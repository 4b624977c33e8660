package app.location

/**
 * A fun interface, so a Kotlin lambda converts to it directly.
 */
fun interface StringPairCallback {
    fun onPair(first: String, second: String)
}
