/*
 * Claims every swish: URL and opens Swish through WebDevice.openSwish when the link carries a
 * token.
 */
package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

class SwishUrlLoadingHandler(
  private val device: WebDevice,
) : UrlLoadingHandler() {
  override fun handleUrl(webView: WebView, request: WebResourceRequest): Result =
    if (request.url.scheme == "swish") {
      val token = request.url.getQueryParameter("token")
      val callbackUrl = request.url.getQueryParameter("callbackurl").orEmpty()

      // The URL is still Handled when the token is missing or empty; Swish is simply not opened. A
      // missing callbackurl is passed on as "".
      if (!token.isNullOrEmpty()) {
        device.openSwish(token, callbackUrl)
      }
      Result.Handled(handler = toString())
    } else {
      Result.NotHandled()
    }
}
