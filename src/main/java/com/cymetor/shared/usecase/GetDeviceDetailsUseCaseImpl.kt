/*
 * Merges the active device list, one device's screen configuration and its notification settings
 * into a stream of DeviceDetails for the signed-in account. The account id is looked up first and
 * keys every repository call. Battery data is read once when the stream is built, while the other
 * three sources stay live. The one-shot run takes that stream's first value.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DeviceScreenConfigRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetDeviceDetailsUseCaseImpl : GetDeviceDetailsUseCase, KoinComponent {
    /**
     * Each dependency is resolved from Koin when the object is constructed.
     */
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val deviceScreenConfigurationRepository: DeviceScreenConfigRepository = get()
    private val notificationSettingsRepository: NotificationSettingsRepository = get()

    /**
     * Returns null both when the device is missing from the first device list and when the stream
     * ends without emitting.
     */
    override suspend fun run(deviceId: DeviceId): DeviceDetails? = flow(deviceId).firstOrNull()

    override suspend fun flow(deviceId: DeviceId): Flow<DeviceDetails?> {
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        val deviceFlow = devicesRepository.getActiveDevices(accountId)
        val batteryData = devicesRepository.getDeviceBatteryData(accountId, deviceId)
        val deviceDisplayFlow = deviceScreenConfigurationRepository.getDeviceScreenConfigurationFlow(accountId, deviceId.serialNumber)
        val settingsFlow = notificationSettingsRepository.getSettings(accountId, deviceId)

        // Emits only once all three sources have emitted, then again whenever any of them changes.
        return combine(
            deviceFlow,
            deviceDisplayFlow,
            settingsFlow
        ) { devices, deviceDisplay, settings  ->
            devices?.firstOrNull { it.id == deviceId }?.let { device ->
                DeviceDetails(
                    device = device,
                    battery = batteryData,
                    displayPreviewConfig = deviceDisplay,
                    notificationSettings = settings,
                )
            }
        }
    }
}
