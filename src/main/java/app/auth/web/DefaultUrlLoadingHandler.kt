/*
 * Catch-all handler that returns Handled with handled = false for every request, so it never
 * returns NotHandled and does nothing itself.
 */
package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

internal class DefaultUrlLoadingHandler : UrlLoadingHandler() {
  override fun handleUrl(webView: WebView, request: WebResourceRequest): Result =
    Result.Handled(handler = toString(), handled = false)

  override fun toString(): String = "DefaultUrlLoadingHandler()"
}
