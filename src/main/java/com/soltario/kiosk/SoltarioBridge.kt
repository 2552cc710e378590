/*
 * Exposes a string key-value store and a device summary to JavaScript through @JavascriptInterface
 * methods. Each method first calls isTrusted and, when it is false, returns null, returns "{}" or
 * does nothing. Storage uses one lazily built preferences instance: encrypted with a
 * Keystore-backed AES-256 master key when possible, otherwise a plain private file. Preference
 * errors are logged and swallowed, so JavaScript sees null or no effect instead of an exception.
 */
package com.soltario.kiosk

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import org.json.JSONObject

class SoltarioBridge(
    context: Context,
    private val isTrusted: () -> Boolean,
    private val playerSource: () -> String = { "bundled" },
) {
    private val appContext = context.applicationContext
    // Lazy, so the master key and file are built on the first trusted storage call. Every later
    // call reuses whichever instance was created, encrypted or fallback.
    private val prefs: SharedPreferences by lazy { createPreferences() }

    private fun createPreferences(): SharedPreferences {
        return try {
            val key = MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                appContext,
                PREFS_FILE,
                key,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (t: Throwable) {
            // Fall back to unencrypted prefs if the Keystore-backed store can't be created.
            Log.e(TAG, "EncryptedSharedPreferences unavailable; using plain prefs fallback", t)
            // The fallback uses a separate file name, so values saved under encryption are not
            // visible here, and the reverse.
            appContext.getSharedPreferences(FALLBACK_PREFS_FILE, Context.MODE_PRIVATE)
        }
    }

    @JavascriptInterface
    fun secureGet(key: String): String? {
        // Trust is checked on every call rather than once, so a change in isTrusted takes effect
        // on the next call.
        if (!isTrusted()) return null
        return try {
            prefs.getString(key, null)
        } catch (t: Throwable) {
            Log.e(TAG, "secureGet failed for key=$key", t)
            null
        }
    }

    @JavascriptInterface
    fun secureSet(key: String, value: String) {
        if (!isTrusted()) return
        try {
            // apply writes to disk in the background, but the in-memory value updates at once, so
            // a following secureGet returns it.
            prefs.edit().putString(key, value).apply()
        } catch (t: Throwable) {
            Log.e(TAG, "secureSet failed for key=$key", t)
        }
    }

    @JavascriptInterface
    fun secureRemove(key: String) {
        if (!isTrusted()) return
        try {
            prefs.edit().remove(key).apply()
        } catch (t: Throwable) {
            Log.e(TAG, "secureRemove failed for key=$key", t)
        }
    }

    @JavascriptInterface
    fun getDeviceInfo(): String {
        if (!isTrusted()) return "{}"
        // A null model or release becomes "unknown". player_source is "bundled" unless the
        // constructor is given another lambda.
        return JSONObject()
            .put("model", Build.MODEL ?: "unknown")
            .put("android_version", Build.VERSION.RELEASE ?: "unknown")
            .put("app_version", BuildConfig.VERSION_NAME)
            .put("player_source", playerSource())
            .toString()
    }

    companion object {
        private const val TAG = "SoltarioBridge"
        private const val PREFS_FILE = "soltario_secure"
        private const val FALLBACK_PREFS_FILE = "soltario_secure_fallback"
    }
}
