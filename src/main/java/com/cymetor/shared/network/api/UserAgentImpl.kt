/*
 * Builds the user agent from the platform's version string and build number, e.g.
 * "cymetor-android/1.2 42".
 */
package com.cymetor.shared.network.api

import com.cymetor.shared.Platform

fun userAgent(): String =
    userAgentFrom(
        buildNumber = with(Platform) { context.versionCodeCompat() },
        versionString = Platform.versionString
    )

private fun userAgentFrom(versionString: String, buildNumber: Long): String {
    return "cymetor-android/$versionString $buildNumber"
}
