/*
 * Intercepts BankID links in the web view and passes them to WebDevice.openBankId instead of
 * loading them. A link matches on the bankid scheme, the app.bankid.com authority, or one exact
 * intent string. Any autostarttoken in the link is forwarded, always with a redirect of "null".
 */
package app.auth.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

internal class BankIdUrlLoadingHandler(
  private val device: WebDevice,
) : UrlLoadingHandler() {
  override fun handleUrl(webView: WebView, request: WebResourceRequest): Result {
    if (request.url.scheme == "bankid" ||
      request.url.authority == "app.bankid.com" ||
      request.url.toString() == "intent:#Intent;scheme=bankid;package=com.bankid.bus;end;"
    ) {
      // Extract the 'autostarttoken' parameter from the URL, if present
      val bankIdAutoStartToken = try {
        // Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs such as the
        // intent: string, so that case falls back to an empty token.
        request.url.getQueryParameter("autostarttoken").orEmpty()
      } catch (_: UnsupportedOperationException) {
        ""
      } catch (_: NullPointerException) {
        ""
      }

      device.openBankId(
        if (bankIdAutoStartToken.isEmpty()) {
          listOf(REDIRECT_PARAM_NAME to NULL_REDIRECT_VALUE)
        } else {
          listOf(AUTO_START_TOKEN_PARAM_NAME to bankIdAutoStartToken, REDIRECT_PARAM_NAME to NULL_REDIRECT_VALUE)
        },
      )

      return Result.Handled(handler = toString())
    }
    return Result.NotHandled()
  }

  override fun toString(): String = "BankIdUrlLoadingHandler()"

  private companion object {
    private const val AUTO_START_TOKEN_PARAM_NAME = "autostarttoken"
    private const val REDIRECT_PARAM_NAME = "redirect"
    private const val NULL_REDIRECT_VALUE = "null"
  }
}
