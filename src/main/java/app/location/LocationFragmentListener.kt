package app.location

import app.auth.web.WebDevice

/**
 * Adds a dismissal notification on top of result and WebDevice lifecycle callbacks.
 */
interface LocationFragmentListener: WebDevice.ResultCallback, WebDevice.LifecycleListener {
    fun onDismiss()
}
