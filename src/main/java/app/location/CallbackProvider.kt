/*
 * Declares a holder that supplies a WebCallback and a CurbsideTracker together.
 */
package app.location

interface CallbackProvider {
    val webCallback: WebCallback
    val curbsideTracker: CurbsideTracker
}
