package com.cymetor.ble.client.model

/** The result of loading a firmware image. */
sealed interface LoadFirmwareImageResult {

    /** Returned when a firmware image was successfully loaded. */
    data class Success(val firmwareImage: FirmwareImage) : LoadFirmwareImageResult

    /** Returned when a firmware image could not be loaded. */
    data class Failure(val error: Throwable) : LoadFirmwareImageResult
}
