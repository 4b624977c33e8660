/*
 * Singleton that forwards push registration tokens and web views to the mParticle SDK; each call
 * is skipped when MParticle.getInstance() returns null.
 */
package app.checkout

import android.webkit.WebView
import app.location.WebCallback
import com.mparticle.MParticle

object MParticleBridge : WebCallback {

    override fun onPushRegistration(token: String) {
        MParticle.getInstance()?.logPushRegistration(token, "YOUR_SENDER_ID")
    }

    override fun attachWebView(webView: WebView) {
        MParticle.getInstance()?.registerWebView(
            webView,
            "YOUR_WORKSPACE_TOKEN"
        )
    }
}
