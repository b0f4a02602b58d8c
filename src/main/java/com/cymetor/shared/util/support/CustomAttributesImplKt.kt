/*
 * Builds a fresh mutable map of support attribute strings. It holds a new-app flag, the time of
 * this call, and the package name, version name, build code and app label read through Platform's
 * Android context.
 */
package com.cymetor.shared.util.support

import android.content.Context
import android.content.pm.PackageManager

import com.cymetor.shared.Platform
import com.cymetor.shared.util.dateTime.now

fun customSupportAttributes(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
    put(IS_NEW_APP_KEY, "true")
    // The timestamp is taken on each call, so each map records when it was built.
    put(DATA_UPDATED_AT, now().toString())
    with(Platform.context) {
        val packageManager = packageManager
        val packageInfo = with(Platform) { packageInfoCompat() }
        val versionCode = with(Platform) { versionCodeCompat() }

        packageName?.let {
            put(APP_BUNDLE_ID, it)
        }

        // versionName can be null, in which case the version key is left out.
        packageInfo.versionName?.let {
            put(APP_VERSION, it)
        }

        put(APP_BUILD, versionCode.toString())
        put(APP_DISPLAY_NAME, getAppLabel(packageManager))
    }
}

private fun Context.getAppLabel(packageManager: PackageManager): String =
    packageManager.getApplicationLabel(with(Platform) { applicationInfoCompat() }).toString()

private const val APP_VERSION = "b2c_android_version"
private const val APP_BUNDLE_ID = "b2c_android_bundle_id"
private const val APP_DISPLAY_NAME = "b2c_app_name"
private const val APP_BUILD = "b2c_android_build"
private const val DATA_UPDATED_AT = "b2c_last_seen_on_android"
