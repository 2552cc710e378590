/*
 * Shows a JavaScript-enabled WebView on the player page and gives its scripts a SoltarioBridge.
 * Each page start records the URL, and isPlayerPage compares it with the player's origin so bridge
 * calls can check the page without touching the WebView. Debug builds use PLAYER_URL and report
 * "dev", others REMOTE_PLAYER_URL and "remote".
 */
package com.soltario.kiosk

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class MainActivity : Activity() {
    // The page that last started loading: bridge calls, on their own thread, may not ask the WebView.
    @Volatile
    private var pageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                pageUrl = url
            }
        }
        webView.addJavascriptInterface(
            SoltarioBridge(this, ::isPlayerPage, { if (BuildConfig.DEBUG) "dev" else "remote" }),
            "SoltarioBridge",
        )
        setContentView(webView)
        webView.loadUrl(PLAYER_URL)
    }

    private fun isPlayerPage(): Boolean {
        val page = Uri.parse(pageUrl ?: return false)
        val player = Uri.parse(PLAYER_URL)
        // Path and query are ignored, so PLAYER_URL/home passes, but switching https to http or
        // adding :8443 fails.
        return page.scheme == player.scheme && page.host == player.host && page.port == player.port
    }

    companion object {
        private val PLAYER_URL =
            if (BuildConfig.DEBUG) BuildConfig.PLAYER_URL else BuildConfig.REMOTE_PLAYER_URL
    }
}
