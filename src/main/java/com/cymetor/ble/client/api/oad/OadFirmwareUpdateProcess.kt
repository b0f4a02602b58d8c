/*
 * Holds the shared logic for updating device images from a list of firmware bundles. transfer
 * finds the bundle for one image type, then decides whether to report that it is missing, fail,
 * skip it as up to date, or send it, and reports the outcome through the status callback.
 * Subclasses supply runUpdateProcess to do the actual sending, and also supply cancel and start.
 */
package com.cymetor.ble.client.api.oad

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.ble.model.isEqual
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

abstract class OadFirmwareUpdateProcess(
    val logger: Logger,
    val serialNumber: Long,
    val connectionManager: ConnectionManager,
    val firmwareBundles: List<FirmwareBundle>
) {

    internal suspend fun transfer(
        imageType: FirmwareImageType,
        existingFirmwareVersion: FirmwareVersion?,
        rebootTime: Long,
        skipVersionCheck: Boolean,
        ignoreProcessStatus: Boolean = false,
        progress: (Float) -> Unit,
        status: suspend (FirmwareUpdateStatus) -> Unit
    ) {
        // Only the first bundle with a matching image type is used, so later duplicates are
        // ignored.
        val firmwareBundle = firmwareBundles.firstOrNull { bundle -> bundle.imageType == imageType }
        val binaryVersion = firmwareBundle?.binaryImage?.header?.imageSoftwareVersionString

        // The checks run in order: missing bundle, missing header version, then version match. The
        // image is sent only when none of them stops it.
        if (firmwareBundle == null) {
            status(FirmwareUpdateStatus.NoImageToUpdate(imageType))

        } else if (binaryVersion == null) {
            status(FirmwareUpdateStatus.Failure(Throwable("Firmware binary version is null.")))

        } else if (!skipVersionCheck && existingFirmwareVersion != null &&
            existingFirmwareVersion.version?.isEqual(binaryVersion) == true
        ) {
            // Reached only when the version check is on and isEqual finds the device version equal
            // to the image version, for example both 1.2.3. No transfer runs, and Success is
            // reported. A null device version fails the check, because null is not equal to true,
            // so the image is sent.
            logFirmwareVersions(imageType, existingFirmwareVersion, binaryVersion)
            status(FirmwareUpdateStatus.Success)

        } else {
            val logs = emptyList<LogArg>()

            // When ignoreProcessStatus is true, the caller reports the final status itself. A
            // failure becomes a Throwable that carries the error's value.
            when (val result = runUpdateProcess(firmwareBundle, rebootTime, logs, progress, status)) {
                is CommandResult.Success -> if (!ignoreProcessStatus) status(FirmwareUpdateStatus.Success)
                is CommandResult.Failure -> if (!ignoreProcessStatus) status(FirmwareUpdateStatus.Failure(Throwable(result.error.value)))
            }
        }
    }

    /**
     * Implementations do the transfer and receive progress and status for reports along the way.
     * transfer adds the final Success or Failure unless told to ignore it.
     */
    abstract suspend fun runUpdateProcess(
        firmwareBundle: FirmwareBundle,
        rebootTime: Long,
        logs: List<LogArg>,
        progress: (Float) -> Unit,
        status: suspend (FirmwareUpdateStatus) -> Unit
    ): CommandResult<Unit>

    private fun logFirmwareVersions(
        imageType: FirmwareImageType,
        existingFirmwareVersion: FirmwareVersion,
        binaryVersion: String
    ) {
        logger.info(
            LogMessage(
                "Firmware image is up to date.",
                listOf(
                    LogArg("firmware_image_type", imageType),
                    LogArg("existing_firmware_version", existingFirmwareVersion.version),
                    LogArg("passing_firmware", binaryVersion)
                )
            )
        )
    }

    internal abstract suspend fun cancel(): CommandResult<Unit>

    internal abstract suspend fun start(
        progress: (Float) -> Unit, // percents
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    )
}
