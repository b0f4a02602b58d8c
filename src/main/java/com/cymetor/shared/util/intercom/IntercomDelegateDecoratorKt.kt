/*
 * Holds the logger shared with the decorator and a helper that writes one info entry describing
 * the device and the app build.
 */
package com.cymetor.shared.util.intercom

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import com.cymetor.shared.systemVersionInfo

internal val logger: Logger = Logger("IntercomDelegateDecorator")

/**
 * Reads Platform on each call and sends all six values as one structured entry rather than as
 * separate lines.
 */
internal fun Logger.logDeviceInformation() {
    val platform = Platform
    val platformDevice = platform.platformDevice
    val deviceDetails = mapOf(
        "model" to platformDevice.model,
        "manufacturer" to platformDevice.manufacturer,
        "languageCode" to platformDevice.languageCode,
        "systemVersion" to platformDevice.systemVersion,
        "appVersionInfo" to platform.systemVersionInfo(),
        "isDebug" to platform.isDebug,
    )

    info("User app and device information", deviceDetails)
}
