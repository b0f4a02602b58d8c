/*
 * Reads every byte behind a URL into a firmware image, returning an IOException as a Failure
 * rather than throwing.
 */
package com.cymetor.ble.client.model

import java.io.IOException
import java.net.URL
import kotlin.io.readBytes

internal fun loadFirmwareImage(fileUrl: URL): LoadFirmwareImageResult {
    return try {
        LoadFirmwareImageResult.Success(
            FirmwareImage(fileUrl.readBytes())
        )
    } catch (exception: IOException) {
        LoadFirmwareImageResult.Failure(exception)
    }
}
