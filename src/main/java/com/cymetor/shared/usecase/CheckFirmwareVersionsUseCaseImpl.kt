/*
 * Works out whether a device's firmware needs updating. It reads the installed chip versions over
 * Bluetooth, then passes them with the account id from the user repository to the firmware
 * repository. Each failing step returns its own error result at once, so a later step runs only
 * after the earlier ones succeed. Only a successful repository lookup writes a check-in result,
 * which records whether a hint bar should be shown. Bluetooth failures, a missing account and
 * repository errors leave any stored result unchanged.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.FirmwareCheckInRepository
import com.cymetor.shared.domain.FirmwareRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.CheckFirmwareVersionsResult
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.FirmwareResult
import org.koin.core.component.KoinComponent

class CheckFirmwareVersionsUseCaseImpl(
    private val firmwareRepository: FirmwareRepository,
    private val userRepository: UserRepository,
    private val bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    private val firmwareCheckInRepository: FirmwareCheckInRepository
) : CheckFirmwareVersionsUseCase, KoinComponent {
    private val logger = Logger("CheckFirmwareVersionsUseCaseImpl")

    override suspend fun run(serialNumber: String): CheckFirmwareVersionsResult {
        val logKeys = mapOf("serial_number" to serialNumber)
        // A Bluetooth failure ends the check here, before any account or repository call, and the
        // Bluetooth error is returned inside the result.
        val bleFirmwareResult = bleFirmwareVersionProvider.run(serialNumber)
        return when (bleFirmwareResult) {
            is BleFirmwareResult.Failure -> {
                logger.error(LogMessage("A Bluetooth error occurred.", logKeys + mapOf("ble_Error" to bleFirmwareResult.bleError.toString())))
                (CheckFirmwareVersionsResult.BluetoothError(bleFirmwareResult.bleError))
            }
            is BleFirmwareResult.Success -> {
                logger.info(
                    LogMessage(
                        "Successfully obtained current firmware versions.",
                        logKeys + mapOf("chips_and_versions" to bleFirmwareResult.chipsAndVersions)
                    )
                )
                onSuccessGetDeviceFirmware(serialNumber, bleFirmwareResult.chipsAndVersions)
            }
        }
    }

    private suspend fun onSuccessGetDeviceFirmware(
        serialNumber: String,
        currentVersions: List<ChipAndVersion>
    ): CheckFirmwareVersionsResult {
        // A null account id ends the check as UnexpectedError, without contacting the firmware
        // repository or storing a check-in result.
        val accountId = userRepository.fetchAccountId() ?: run {
            logger.error(LogMessage("accountId was null."))
            return CheckFirmwareVersionsResult.UnexpectedError
        }
        val getFirmwareResult = firmwareRepository.getDeviceFirmware(accountId, serialNumber, currentVersions)
        return when (getFirmwareResult) {
            FirmwareResult.NetworkError -> CheckFirmwareVersionsResult.NetworkError
            FirmwareResult.UnexpectedError -> CheckFirmwareVersionsResult.UnexpectedError
            is FirmwareResult.Success -> {
                val deviceId = DeviceId.fromSerialNumber(serialNumber)
                // An empty list of chips to update means the hint bar flag is false. The branch
                // below uses the same emptiness test, so the stored flag always matches
                // UpdateRequired versus UpdateNotRequired. For example, two chips give true and
                // UpdateRequired, while none gives false and UpdateNotRequired.
                val hintbarShouldBeShown = getFirmwareResult.data.chips.isNotEmpty()
                // The result is stored before this method returns, so the check-in record reflects
                // this lookup whatever the caller then does with the returned value.
                firmwareCheckInRepository.storeCheckInResult(deviceId, hintbarShouldBeShown)
                val logData = mapOf(
                    "serial_number" to serialNumber,
                    "current_chips_and_versions" to currentVersions,
                    "chips_and_versions_to_update" to getFirmwareResult.data.chips
                )
                logger.info(
                    LogMessage(
                        "Successfully obtained chips to update.", logData
                    )
                )
                if (getFirmwareResult.data.chips.isEmpty()) {
                    CheckFirmwareVersionsResult.UpdateNotRequired
                } else {
                    CheckFirmwareVersionsResult.UpdateRequired(getFirmwareResult.data)
                }
            }
        }
    }
}
