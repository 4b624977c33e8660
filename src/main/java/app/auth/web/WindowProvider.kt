/*
 * Receives a window mode, given as a string, to apply to the window.
 */
package app.auth.web

interface WindowProvider {
    fun setWindowMode(mode: String)
}
