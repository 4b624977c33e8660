package app.auth.web

import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.core.net.toUri

internal class StaticWebResourceRequest(url: String) : WebResourceRequest {
  override fun getUrl(): Uri = uri

  override fun isForMainFrame(): Boolean = TODO(NATIVE_ERROR_MESSAGE)

  override fun isRedirect(): Boolean = TODO(NATIVE_ERROR_MESSAGE)

  override fun hasGesture(): Boolean = TODO(NATIVE_ERROR_MESSAGE)

  override fun getMethod(): String = TODO(NATIVE_ERROR_MESSAGE)

  override fun getRequestHeaders(): Map<String, String> = TODO(NATIVE_ERROR_MESSAGE)

  /**
   * Parsed once at construction; property initializers run before any method call, so getUrl never
   * sees it unset.
   */
  private val uri = url.toUri()

  private companion object {
    private const val NATIVE_ERROR_MESSAGE = "not implemented"
  }
}
