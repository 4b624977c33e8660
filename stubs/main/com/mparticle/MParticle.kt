// Stand-in for the mParticle Android SDK (com.mparticle:android-core), which is not served. Only what the app calls:
// start / getInstance, logPushRegistration, registerWebView and push analytics receivers. A push service hands a
// message in through onPushMessageReceived, as mParticle's own push service does; nothing is sent to mParticle's servers.
package com.mparticle

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.mparticle.messaging.ProviderCloudMessage
import com.mparticle.messaging.PushAnalyticsReceiver
import java.util.WeakHashMap

class MParticle private constructor() {

    data class PushRegistration(val token: String, val senderId: String)

    var pushRegistration: PushRegistration? = null
        private set

    /** The workspace token each registered WebView was registered with. */
    val webViews = WeakHashMap<WebView, String>()

    private val receivers = ArrayList<PushAnalyticsReceiver>()

    fun logPushRegistration(token: String, senderId: String) {
        pushRegistration = PushRegistration(token, senderId)
    }

    fun registerWebView(webView: WebView, workspaceToken: String) {
        webViews[webView] = workspaceToken
    }

    fun registerPushAnalyticsReceiver(receiver: PushAnalyticsReceiver) {
        receivers.add(receiver)
    }

    /** Hands the message to every registered receiver; true when one of them handled it. */
    fun onPushMessageReceived(extras: Bundle): Boolean {
        val message = ProviderCloudMessage(extras)
        return receivers.fold(false) { handled, receiver -> receiver.onNotificationReceived(message) || handled }
    }

    companion object {
        private var instance: MParticle? = null

        fun getInstance(): MParticle? = instance

        /** Each start begins a new session: earlier registrations are dropped. */
        fun start(context: Context) {
            instance = MParticle()
        }
    }
}
