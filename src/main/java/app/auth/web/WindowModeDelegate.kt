/*
 * Forwards each string result from StringCallback to WindowProvider as the new window mode.
 */
package app.auth.web

class WindowModeDelegate(private val windowProvider: WindowProvider) : StringCallback {
    override fun onResult(mode: String) = windowProvider.setWindowMode(mode)
}
