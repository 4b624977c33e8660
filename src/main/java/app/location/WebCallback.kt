package app.location

import android.webkit.WebView

/**
 * Messages arrive as plain strings, and the WebView is supplied through attachWebView.
 */
interface WebCallback {
    fun onMessage(message: String)
    fun attachWebView(webView: WebView)
}
