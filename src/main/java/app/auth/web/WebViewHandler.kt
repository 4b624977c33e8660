/*
 * Routes every navigation through an ordered list of UrlLoadingHandler objects, detects once when
 * the first started page has finished, and injects page-side glue after each load. onPageStarted
 * records currentUrl, which onPageFinished compares with the finished URL; the first match calls
 * interactions.onRootLoaded. After each load it pushes the safe-area value into a CSS variable,
 * and for pages same-origin with rootUrl it injects a script that turns androidJsBridge calls into
 * promises keyed by request id. interactions must be set before any page finishes.
 */
package app.auth.web

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.location.MessageLevel
import app.auth.web.SessionState as CoreConfig

class WebViewHandler : WebViewClient() {
    /**
     * addHandler appends, so registration order is the order dispatchUrlOverride asks the handlers
     * in.
     */
    private val handlers = mutableListOf<UrlLoadingHandler>()
    /**
     * Last URL given to onPageStarted, read by onPageFinished to decide whether the finished page
     * is the one that started.
     */
    var currentUrl = ""
    /**
     * Latches true after the first match, so onRootLoaded fires at most once per handler instance.
     */
    private var rootLoaded = false

    interface Interactions {
        fun onRootLoaded()
        fun getSafeAreaTop(): Int
    }

    lateinit var interactions: Interactions

    fun addHandler(handler: UrlLoadingHandler) {
        handlers.add(handler)
    }

    /**
     * The string-URL overload wraps the URL in StaticWebResourceRequest so both overloads share
     * dispatchUrlOverride; a null view or url makes requireNotNull throw IllegalArgumentException.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        dispatchUrlOverride(requireNotNull(view), StaticWebResourceRequest(requireNotNull(url)))

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        dispatchUrlOverride(requireNotNull(view), requireNotNull(request))

    /**
     * Returns the handled flag of the first Handled result whose shouldBlock is false; a Handled
     * result with shouldBlock set is only logged and the loop moves to the next handler, and other
     * result kinds are skipped. If the loop ends without returning, the method throws, so the
     * registered list has to end with a handler that answers for every URL.
     */
    fun dispatchUrlOverride(webView: WebView, request: WebResourceRequest): Boolean {
        handlers.forEach { handler ->
            val result = handler.handleUrl(webView, request)
            if (result is UrlLoadingHandler.Result.Handled) {
                val message = "shouldOverrideUrlLoading handled by ${result.handler}}"
                if (CoreConfig.logLevel == MessageLevel.INFO) Log.i("FO_CORE", message)
                if (!result.shouldBlock) return result.handled
            }
        }
        throw IllegalStateException("shouldOverrideUrlLoading ${request.url} not handled!")
    }

    /**
     * Action to take when a URL has been loaded.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        val message = "onPageFinished $url"
        if (CoreConfig.logLevel == MessageLevel.INFO) Log.i("FO_CORE", message)
        if (!rootLoaded) {
            // Only scheme, authority and path are compared, so a started URL with query x=1 and a
            // finished URL with the same scheme, host and path but no query still match; a null
            // url gives false.
            val pageFinishedForRootUrl = url?.run {
                val currentUrl = Uri.parse(currentUrl)
                val parsedUrl = Uri.parse(url)
                currentUrl.path == parsedUrl.path &&
                        currentUrl.authority == parsedUrl.authority &&
                        currentUrl.scheme == parsedUrl.scheme
            } ?: false
            if (pageFinishedForRootUrl) {
                rootLoaded = true
                interactions.onRootLoaded()
            }
        }
        // Runs on every finished page, not only same-origin ones, so the page's --safe-area-top
        // reflects the latest value the fragment stored from window insets.
        view?.evaluateJavascript(
            "document.querySelector('html').style.setProperty('--safe-area-top','${interactions.getSafeAreaTop()}px');",
            null
        )
        // Pages that isSameOrigin rejects against rootUrl never get the promise helpers or the
        // service registrations.
        if (isSameOrigin(url, CoreConfig.rootUrl) && view != null) {
            // language=js
            val code =
                """
    if (typeof app_communication_promises === 'undefined') {
            var app_communication_promises = {};
            var app_communication_promises_nextId = 0;
    } 
    (function () {
    function noop() { }

    function receiveMessage(message) {
        if (app_communication_promises[message.requestId]) {
            if (message.response.code) {
                app_communication_promises[message.requestId].reject(message.response);
            } else {
                app_communication_promises[message.requestId].resolve(message.response);
            }
            if (message.isEndOfStream) {
                delete (app_communication_promises[message.requestId]);
            }
        }
    }

    function getNextCommunicationId() {
        return app_communication_promises_nextId++;
    }

    function createCommunicationPromise(id) {
        var promise = new Promise(function (resolve, reject) {
            app_communication_promises[id] = {
                resolve: resolve,
                reject: reject
            };
        });
        return promise;
    }

    // Implementations of service functions
    function getPushRegistrationInformation() {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.getPushRegistrationInformation(id);
        return promise;
    }

    function getPushNotificationPermissionsSettings() {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.getPushNotificationPermissionsSettings(id);
        return promise;
    }

    function requestPushNotificationPermissions() {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.requestPushNotificationPermissions(id);
        return promise;     
    }

    function canOpenSettings(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.canOpenSettings(id, data?.section);
        return promise;
    }

    function openSettings(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.openSettings(id, data?.section);
        return promise;
    }

    function setStatusBarAppearanceMode(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.setStatusBarAppearanceMode(id, data);
        return promise;
    }

    function getLocation(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.getLocation(id, data.timeoutMs, data.trackType);
        return promise;
    }
    
    function requestLocationPermissions(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.requestLocationPermissions(id, data.trackType);
        return promise;
    }
    
    function getLocationPermissions() {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.getLocationPermissionsSettings(id);
        return promise;
    }

    function onLocationChanged(cb) {
        var id = getNextCommunicationId();
        var callbackId = getNextCommunicationId();
        var promise = new Promise(function (resolve, reject) {
            app_communication_promises[id] = {
                resolve: function () {
                    resolve({
                        dispose: function () {
                            androidJsBridge.stopOnLocationChanged(callbackId);
                        }
                    })
                },
                reject: reject
            };
        });

        app_communication_promises[callbackId] = {
            resolve: function (data) {
                cb(data);
            },
            reject: noop
        };

        androidJsBridge.onLocationChanged(id, callbackId);
        return promise;
    }

    function vibrate(data) {
        var id = getNextCommunicationId();
        var promise = new Promise(function (resolve, reject) {
            app_communication_promises[id] = {
                resolve: function () {
                    resolve({
                        stop: function () {
                            androidJsBridge.stopVibration();
                        }
                    })
                },
                reject: reject
            };
        });

        androidJsBridge.startVibration(id, data.durationMs);
        return promise;
    }
    
    function track(data) {
        var id = getNextCommunicationId();
        var promise = createCommunicationPromise(id);
        androidJsBridge.track(id, data.orderId, data.token);
        return promise;
    }

    //Expose only the function we want globally, for the app to do callback.
    window.app_communication_receiveMessage = receiveMessage;


    if (typeof addService === "function") {
        //Export the services we provide
        addService('vibrationService', {
            vibrate: vibrate
        });

        addService('locationService', {
            getLocation: getLocation,
            onLocationChanged: onLocationChanged,
            requestLocationPermissions: requestLocationPermissions,
            getLocationPermissions: getLocationPermissions
        });

        addService('pushNotificationService', {
            getPushRegistrationInformation: getPushRegistrationInformation,
            getPushNotificationPermissionsSettings: getPushNotificationPermissionsSettings,
            requestPushNotificationPermissions: requestPushNotificationPermissions
        });
        
        addService('curbsideService', {
            track: track
        });

        addService('appSettingsService', {
            canOpenSettings: canOpenSettings,
            openSettings: openSettings
        });

        addService('appContainerService', {
            setStatusBarAppearanceMode: setStatusBarAppearanceMode    
        });
    }
})();
"""
            // Each exposed function takes a fresh id from a counter, stores resolve and reject
            // under it and passes it to androidJsBridge; native code answers through
            // window.app_communication_receiveMessage with requestId, response and isEndOfStream.
            // A truthy response.code rejects, anything else resolves, and the entry is deleted
            // only at end of stream, so onLocationChanged's second id can hand repeated fixes to
            // cb. The typeof guard keeps an existing map and counter when the script runs again on
            // the same page, and services are registered only when the page defines addService.
            view.evaluateJavascript(code, null)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val message = "onPageStarted $url"
        if (CoreConfig.logLevel == MessageLevel.INFO) Log.i("FO_CORE", message)
        // A null url is stored as an empty string.
        currentUrl = url ?: ""
    }
}
