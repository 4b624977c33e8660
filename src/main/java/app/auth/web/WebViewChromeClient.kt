/*
 * Stops user-initiated new windows from opening and reports the link URL to interactions instead.
 * Anchors give their URL at once. Otherwise the focused link's href arrives later through a
 * main-thread Handler. onCreateWindow always returns false, so no window is created.
 */
package app.auth.web

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class WebViewChromeClient : WebChromeClient() {
  interface InteractionListener {
    fun onLinkOpened(url: String)
  }

  /**
   * Must be set before any new-window request or handler message arrives, or
   * UninitializedPropertyAccessException is thrown.
   */
  lateinit var interactions: InteractionListener
  private val handler = Handler(Looper.getMainLooper()) { msg: Message ->
    val url = msg.data.getString("url")
    if (url != null) {
      interactions.onLinkOpened(url)
    }
    true
  }

  override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
    // Pop-ups opened without a user gesture are refused without being reported.
    if (!isUserGesture) return false

    var url: String? = null
    val hitTestResult = view.hitTestResult

    when (hitTestResult.type) {
      WebView.HitTestResult.SRC_ANCHOR_TYPE -> url = hitTestResult.extra
      WebView.HitTestResult.UNKNOWN_TYPE -> {
        // The focused link's href is delivered to the handler asynchronously
        val href = Message()
        href.target = handler
        view.requestFocusNodeHref(href)
      }
    }

    if (url != null) {
      interactions.onLinkOpened(url)
    }

    // Returning false means no new window is created, so resultMsg is never sent.
    return false
  }
}
