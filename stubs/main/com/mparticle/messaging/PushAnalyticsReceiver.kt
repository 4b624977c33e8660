// Stand-in for mParticle's push receiver and message types (com.mparticle:android-core, not served): a receiver
// registered with MParticle.registerPushAnalyticsReceiver gets each push message MParticle.onPushMessageReceived hands in.
package com.mparticle.messaging

import android.os.Bundle

open class PushAnalyticsReceiver {
    open fun onNotificationReceived(message: ProviderCloudMessage): Boolean = false

    open fun onNotificationTapped(message: ProviderCloudMessage): Boolean = false
}

class ProviderCloudMessage(val extras: Bundle)
