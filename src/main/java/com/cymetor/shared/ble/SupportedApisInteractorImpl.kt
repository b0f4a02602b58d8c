/*
 * Answers API-support questions by asking the BleApiProvider for each API class and treating a
 * non-null result as supported. The provider is injected lazily by Koin on first use and reused
 * after that. The four checks differ only in the API class they request.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleConfigApi
import com.cymetor.ble.client.api.ConfigBasedSamplesApi
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.shared.domain.model.DeviceId

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SupportedApisInteractorImpl : SupportedApisInteractor, KoinComponent {

    private val bleApiProvider: BleApiProvider by inject()

    override fun isConfigApiSupported(deviceId: DeviceId): Boolean {
        // Each check does a fresh lookup with nothing cached, so the answer follows what the
        // provider holds for the device at call time.
        return bleApiProvider
            .getOrNull(deviceId.serialNumber.toLong(), true, BleConfigApi::class) != null
    }

    override fun isConfigBasedSamplesApiSupported(deviceId: DeviceId): Boolean {
        return bleApiProvider
            .getOrNull(deviceId.serialNumber.toLong(), true, ConfigBasedSamplesApi::class) != null
    }

    override fun isTimeBasedSamplesApiSupported(deviceId: DeviceId): Boolean {
        return bleApiProvider
            .getOrNull(deviceId.serialNumber.toLong(), true, TimeBasedSamplesApi::class) != null
    }

    override fun isUiSettingsApiSupported(deviceId: DeviceId): Boolean {
        return bleApiProvider
            .getOrNull(deviceId.serialNumber.toLong(), true, UiSettingsApi::class) != null
    }
}
