package app.location

import app.auth.web.WebDevice

/**
 * Adds a dismissal notification on top of result and WebDevice connectivity callbacks.
 */
interface LocationFragmentListener: WebDevice.ResultCallback, WebDevice.ConnectivityListener {
    fun onDismiss()
}
