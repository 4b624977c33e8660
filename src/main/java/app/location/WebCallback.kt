package app.location

import android.webkit.WebView

/**
 * Push registration tokens arrive as plain strings; the WebView comes through attachWebView.
 */
interface WebCallback {
    fun onPushRegistration(token: String)
    fun attachWebView(webView: WebView)
}
