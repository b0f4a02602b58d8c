/*
 * Reports app version, build number and device details for Android, reading them lazily through
 * the context set on Platform. The compat helpers pick the API overload by SDK level, and
 * systemVersionInfo joins the name, version and build into one label.
 */
package com.cymetor.shared

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

object Platform {
    val name: String = "Android"
    val isDebug: Boolean = false
    /**
     * Falls back to "0.0.0" when the package manager reports no versionName.
     */
    val versionString: String by lazy { context.packageInfoCompat().versionName ?: "0.0.0" }
    val buildNumber: String by lazy { context.versionCodeCompat().toString() }

    // Must be set before any of the lazy values above are read.
    lateinit var context: Context

    fun systemLanguage(): String {
        return Locale.getDefault().toString()
    }

    /**
     * From Android 13 the int-flags overload is deprecated, so the typed flags object is passed
     * instead.
     */
    fun Context.applicationInfoCompat(): ApplicationInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        @Suppress("DEPRECATION")
        packageManager.getApplicationInfo(applicationInfo.packageName, 0)
    } else {
        packageManager.getApplicationInfo(applicationInfo.packageName, PackageManager.ApplicationInfoFlags.of(0))
    }

    fun Context.packageInfoCompat(): PackageInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(applicationInfo.packageName, 0)
    } else {
        packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.PackageInfoFlags.of(0))
    }

    /**
     * versionCode holds only the low 32 bits, and from API 28 longVersionCode gives the full
     * value.
     */
    fun Context.versionCodeCompat(): Long = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        @Suppress("DEPRECATION")
        packageInfoCompat().versionCode.toLong()
    } else {
        packageInfoCompat().longVersionCode
    }

    val platformDevice: PlatformDevice by lazy {
        PlatformDevice { context }
    }
}

/**
 * A version of "1.2.0" with build 45 gives "Android-1.2.0(45)".
 */
fun Platform.systemVersionInfo(): String = "$name-$versionString($buildNumber)"
