/*
 * Launches MainActivity under Robolectric, takes its WebView as the content view's first child and
 * the bridge registered as "SoltarioBridge", then switches pages with showPage. The tests check
 * the launch state and that storage and device info answer only on the player's origin, while
 * values written from other pages never reach the player.
 */
package com.soltario.kiosk

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
    private val bridge = shadowOf(webView).getJavascriptInterface("SoltarioBridge") as SoltarioBridge
    private val player = BuildConfig.REMOTE_PLAYER_URL

    private fun showPage(url: String) {
        // Must come before loadUrl so the shadow fires the client's page callbacks, which set
        // pageUrl; idling the main looper runs them before the test goes on.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl(url)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsThePlayer() {
        assertEquals(player, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("Soltario Kiosk", activity.title)
        assertEquals(R.style.Theme_Soltario, activity.applicationInfo.theme)
    }

    @Test
    fun storageForThePlayerOnly() {
        showPage("$player/home")
        bridge.secureSet("token", "abc")
        bridge.secureSet("screen", "lobby")
        assertEquals("abc", bridge.secureGet("token"))
        bridge.secureRemove("token")
        assertNull(bridge.secureGet("token"))

        showPage("https://other.example/")
        assertNull(bridge.secureGet("screen"))
        bridge.secureSet("intruder", "x")
        showPage(player)
        assertEquals("lobby", bridge.secureGet("screen"))
        assertNull(bridge.secureGet("intruder"))
    }

    @Test
    fun deviceInfoForThePlayerOnly() {
        // No page start has been reported yet, so pageUrl is null and the bridge answers "{}".
        assertEquals("{}", bridge.getDeviceInfo())
        showPage(player)
        val info = JSONObject(bridge.getDeviceInfo())
        assertEquals(listOf("model", "android_version", "app_version", "player_source"), info.keys().asSequence().toList())
        assertEquals("remote", info.getString("player_source"))

        // The same host over http, or with port 8443 added, is a different origin, so each gets
        // "{}".
        for (other in listOf(player.replace("https", "http"), "$player:8443")) {
            showPage(other)
            assertEquals("{}", bridge.getDeviceInfo())
        }
    }
}
