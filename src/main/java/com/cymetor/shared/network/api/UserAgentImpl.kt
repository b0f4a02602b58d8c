package com.cymetor.shared.network.api

import com.cymetor.shared.Platform

actual fun userAgent(): String =
    userAgentFrom(
        buildNumber = Platform.versionCodeCompat(context = Platform.context),
        versionString = Platform.versionString
    )

/**
 * Version name and build number are separated by a space.
 */
private fun userAgentFrom(versionString: String, buildNumber: Long): String {
    return "cymetor-android/$versionString $buildNumber"
}
