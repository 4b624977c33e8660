/*
 * Reloads a same-origin request (same scheme and authority as rootUrl) through buildUrl, which
 * moves any redirect parameter to the end. It reports NotHandled for any other origin.
 */
package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

internal class RootUrlLoadingHandler(val rootUrl: String) : UrlLoadingHandler() {
  override fun handleUrl(webView: WebView, request: WebResourceRequest): Result = if (isSameOrigin(request.url.toString(), rootUrl)) {
    webView.loadUrl(buildUrl(request.url.toString(), emptyList()).toString())
    Result.Handled(handler = toString())
  } else {
    Result.NotHandled()
  }

  override fun toString(): String = "RootUrlLoadingHandler()"
}
