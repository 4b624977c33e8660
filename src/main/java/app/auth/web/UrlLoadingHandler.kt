/*
 * Base for the URL interception handlers. Each handler returns either NotHandled or Handled,
 * tagged with its own name; shouldBlock defaults to false and handled defaults to true.
 */
package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

abstract class UrlLoadingHandler {
  abstract fun handleUrl(webView: WebView, request: WebResourceRequest): Result

  sealed class Result {
    class NotHandled : Result()

    class Handled(val handler: String, val shouldBlock: Boolean = false, val handled: Boolean = true) : Result()
  }
}
