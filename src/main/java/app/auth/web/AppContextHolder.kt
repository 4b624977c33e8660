/*
 * Holds an app-wide Context; reading context before appContext is set throws a
 * NullPointerException.
 */
package app.auth.web

import android.content.Context

object AppContextHolder {
    var appContext: Context? = null
    val context: Context get() = appContext!!
}
