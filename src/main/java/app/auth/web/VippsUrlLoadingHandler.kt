package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

internal class VippsUrlLoadingHandler(
  private val device: WebDevice,
) : UrlLoadingHandler() {
  /**
   * Prefix check on the raw string; URLs on either Vipps API host go to device.openVipps.
   */
  override fun handleUrl(webView: WebView, request: WebResourceRequest): Result =
    if (
      request.url.toString().startsWith("https://api.vipps.no") ||
      request.url.toString().startsWith("https://apitest.vipps.no")
    ) {
      device.openVipps(request.url.toString())
      Result.Handled(handler = toString())
    } else {
      Result.NotHandled()
    }

  override fun toString(): String = "VippsUrlLoadingHandler()"
}
