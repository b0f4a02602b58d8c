/*
 * Fetches each chip's binary for the device, writes it to a per-chip file and reads it back, then
 * passes all of them to oadUpdatableBleApi in one update. Progress and outcome are published only
 * through state; a failure before flashing sets an error there and ends the run without starting
 * the update.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.FirmwareRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.FirmwareBinaryResult
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.OadUpdate
import com.cymetor.shared.storage.FileRepositoryFactory
import com.cymetor.shared.storage.ReadByteArray
import com.cymetor.shared.ui.screen.firmwareUpdate.OadUpdateState
import io.ktor.utils.io.readAvailable
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Downloads the binary of every chip in the firmware version into a file, then flashes them all
 * over Bluetooth in one OAD update.
 */
class UpgradeFirmwareUseCaseImpl(
    private val fileRepositoryFactory: FileRepositoryFactory,
) : UpgradeFirmwareUseCase, KoinComponent {
    /**
     * Resolved from Koin when the instance is built, so these definitions must already be
     * registered.
     */
    private val logger = Logger("UpgradeFirmwareUseCaseImpl")
    private val firmwareRepository: FirmwareRepository = get()
    private val userRepository: UserRepository = get()
    private val oadUpdatableBleApi: OadUpdatableBleApi = get()

    /**
     * Starts at Idle and is never reset to it; collectors of this StateFlow see only the latest
     * state.
     */
    private val mutableState = MutableStateFlow<UpgradeFirmwareResult>(UpgradeFirmwareResult.Idle)
    override val state: Flow<UpgradeFirmwareResult> = mutableState

    override suspend fun run(deviceId: DeviceId, firmwareVersion: FirmwareVersion) {
        val serialNumber = deviceId.serialNumber
        mutableState.value = UpgradeFirmwareResult.InProgress(0f)
        // Ends as UnexpectedError before any download when no account id is available.
        val accountId = userRepository.fetchAccountId() ?: run {
            logger.error(LogMessage("accountId was null."))
            mutableState.value = UpgradeFirmwareResult.UnexpectedError
            return
        }
        // The `?: return` leaves run itself, so the first failing chip stops the run and no update
        // starts.
        val oadUpdates = firmwareVersion.chips.map { chipAndVersion ->
            val binary = firmwareRepository.getFirmwareBinary(accountId, serialNumber, chipAndVersion.chip)
            val bytes = when (binary) {
                // On success, download sets DownloadError itself before returning null.
                FirmwareBinaryResult.NetworkError -> null.also { mutableState.value = UpgradeFirmwareResult.NetworkError }
                FirmwareBinaryResult.UnexpectedError -> null.also { mutableState.value = UpgradeFirmwareResult.DownloadError }
                is FirmwareBinaryResult.Success -> download(serialNumber, chipAndVersion.chip, binary)
            } ?: return
            OadUpdate(chipAndVersion, bytes)
        }
        logger.info(LogMessage("Firmware downloaded.", "serial_number" to serialNumber, "chips" to firmwareVersion.chips))
        // Until this callback fires, state stays InProgress(0f) through all downloads.
        oadUpdatableBleApi.update(serialNumber, oadUpdates) { oadUpdateState ->
            mutableState.value = when (oadUpdateState) {
                is OadUpdateState.InProgress -> UpgradeFirmwareResult.InProgress(oadUpdateState.value)
                is OadUpdateState.Success -> UpgradeFirmwareResult.Success
                is OadUpdateState.Failed -> UpgradeFirmwareResult.BluetoothError(oadUpdateState.bleError)
            }
        }
    }

    /**
     * Writes the downloaded binary into the chip's firmware file and reads it back. Returns null,
     * with DownloadError set, when either step fails.
     */
    private suspend fun download(
        serialNumber: String,
        chip: Chip,
        binary: FirmwareBinaryResult.Success,
    ): ByteArray? {
        val file = fileRepositoryFactory.forFirmware(serialNumber, chip)
        // Only the filled part is copied out, so a 3000-byte read appends exactly 3000 bytes.
        val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
        try {
            while (true) {
                // -1 means the channel is closed and drained, ending the loop; a read of 0 appends
                // nothing.
                val read = binary.data.readAvailable(buffer)
                if (read < 0) break
                if (read > 0) file.appendBytes(buffer.copyOf(read))
            }
        } catch (e: IOException) {
            // Only IOException is caught; anything else propagates out of run.
            logger.error(LogMessage("Failed to download firmware.", "serial_number" to serialNumber, "chip" to chip), e)
            mutableState.value = UpgradeFirmwareResult.DownloadError
            return null
        }
        // The bytes handed to the update are those read back from the file.
        return when (val bytes = file.readBytes()) {
            is ReadByteArray.Success -> bytes.bytes
            is ReadByteArray.Failure -> {
                logger.error(LogMessage("Failed to read firmware file.", "serial_number" to serialNumber, "chip" to chip, "error" to bytes.errorMessage))
                mutableState.value = UpgradeFirmwareResult.DownloadError
                null
            }
        }
    }

    private companion object {
        /**
         * A 20000-byte binary thus needs at least three reads.
         */
        const val DOWNLOAD_BUFFER_SIZE = 8192
    }
}
