/*
 * Hosts a WebView with JavaScript, DOM storage and multiple windows enabled, a bridge object
 * exposed to page script, and a WebViewHandler whose ordered URL handlers decide navigation. On
 * first creation it loads the "url" argument only if it is same-origin with rootUrl; on recreation
 * it restores the saved WebView state instead. Window insets become a CSS --safe-area-top value,
 * and when the handler reports the root page loaded, history is cleared and the HistoryListener is
 * told.
 */
package app.auth.web

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.location.MessageLevel
import app.location.CurbsideTracker
import app.location.WebCallback
import se.max.android.locator.R
import app.auth.web.SessionState as CoreConfig

/**
 * Implements both client callback interfaces, so WebViewHandler and WebViewChromeClient report
 * back here; interactions must be assigned before the root page loads, since onRootLoaded calls
 * it.
 */
class WebViewFragment : Fragment(), WebViewHandler.Interactions, WebViewChromeClient.InteractionListener {
    interface HistoryListener {
        fun onHistoryCleared()
    }

    lateinit var webView: WebView
    lateinit var webViewClient: WebViewHandler
    lateinit var interactions: HistoryListener
    var curbsideTracker: CurbsideTracker? = null
    var webViewInitializer: WebCallback? = null

    /**
     * Must be set before onCreateView runs, because the user agent, the bridge, the URL handlers
     * and getSafeAreaTop all read it.
     */
    internal lateinit var device: WebDevice

    override fun getSafeAreaTop(): Int = device.safeAreaTop

    override fun onLinkOpened(link: String) = device.openExternalUrl(link)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fo_fragment_web_view, container, false)

        val webView = v.findViewById<WebView>(R.id.fo_web_view)!!.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(true)
            // Appends to the default agent: appVersion V and osName O add the suffix "
            // AppVersion/V AppOS/O".
            settings.userAgentString = settings.userAgentString + " AppVersion/${device.appVersion} AppOS/${device.osName}"

            // The initializer, if present, gets the WebView before the bridge is added;
            // WebAppBridge is exposed as androidJsBridge, the name the script injected by
            // WebViewHandler calls.
            webViewInitializer?.attachWebView(this)
            addJavascriptInterface(
                WebAppBridge(this, device, curbsideTracker, webViewInitializer),
                "androidJsBridge"
            )
            // Registration order is dispatch priority: the root handler is asked first and
            // DefaultUrlLoadingHandler last, and a navigation that no handler returns for throws
            // in dispatchUrlOverride.
            this@WebViewFragment.webViewClient = WebViewHandler().also { client ->
                client.interactions = this@WebViewFragment
                client.addHandler(RootUrlLoadingHandler(CoreConfig.rootUrl))
                client.addHandler(BankIdUrlLoadingHandler(device))
                client.addHandler(VippsUrlLoadingHandler(device))
                client.addHandler(SwishUrlLoadingHandler(device))
                client.addHandler(DefaultUrlLoadingHandler())

            }
            // Inside apply, this refers to the WebView, so this installs the fragment's client on
            // the WebView.
            this.webViewClient = this@WebViewFragment.webViewClient

            this.webChromeClient = WebViewChromeClient().also { it ->
                it.interactions = this@WebViewFragment
            }
        }

        this.webView = webView
        // A saved Bundle means recreation, so the state written by onSaveInstanceState is restored
        // instead of loading the start URL again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            webView.let {
                val url = CoreConfig.rootUrl
                // Without a "url" argument, view creation fails with IllegalArgumentException.
                val urlToLoad = arguments?.getString("url") ?: throw IllegalArgumentException("Required value was null.")
                val message = "url to load: $urlToLoad"
                if (CoreConfig.logLevel == MessageLevel.INFO) Log.i("FO_CORE", message)
                val parsedUrl = Uri.parse(urlToLoad).toString()
                // A start URL that isSameOrigin rejects is never passed to loadUrl, so nothing is
                // loaded.
                if (isSameOrigin(parsedUrl, url))
                    it.loadUrl(buildUrl(parsedUrl, emptyList()).toString())
            }

        }
        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Converts the top inset from pixels to dp (96 px at density 3.0 gives 32), stores it on
        // device and writes it to the CSS variable at once; side and bottom insets become padding,
        // while top padding stays 0 so the page draws beneath the status bar.
        view.setOnApplyWindowInsetsListener { view, insets ->
            device.setSafeAreaTop((insets.systemWindowInsetTop / resources.displayMetrics.density).toInt())
            webView.evaluateJavascript(
                "document.querySelector('html').style.setProperty('--safe-area-top','${device.safeAreaTop}px');",
                null
            )
            @Suppress("DEPRECATION")
            view.setPadding(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            //Avoid the webview to receive insets for it's safe areas.
            @Suppress("DEPRECATION")
            insets.replaceSystemWindowInsets(
                0,
                insets.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Called once by WebViewHandler when the first started page finishes; clearing history makes
     * that page the bottom of back navigation.
     */
    override fun onRootLoaded() {
        webView.clearHistory()
        interactions.onHistoryCleared()
    }
}
