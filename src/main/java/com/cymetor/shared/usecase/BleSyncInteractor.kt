
/*
 * Defines how a device's samples are synced and uploaded for an account, with progress reported as
 * a Float. The companion factory asks SupportedApisInteractor which samples API the device
 * supports and returns the matching implementation.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SupportedApisInteractor
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

interface BleSyncInteractor {
    companion object : KoinComponent {
        fun from(deviceId: DeviceId): BleSyncInteractor {
            // Uses the component's own Koin scope when it is a KoinScopeComponent, otherwise
            // Koin's root scope.
            val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
            val supportedApisInteractor = scope.get<SupportedApisInteractor>()
            val configBasedSamplesApi = supportedApisInteractor.isConfigBasedSamplesApiSupported(deviceId)
            val timeBasedSamplesApi = supportedApisInteractor.isTimeBasedSamplesApiSupported(deviceId)

            // Both flags true throws IllegalStateException here, and neither true reaches error()
            // below, so exactly one must hold.
            check(!(configBasedSamplesApi && timeBasedSamplesApi)) {
                "The device should not support both time and config based syncing."
            }

            return when {
                configBasedSamplesApi -> ConfigBasedBleSyncInteractor(deviceId)
                timeBasedSamplesApi -> TimeBasedBleSyncInteractor(deviceId)
                else -> error("The device has to support at least time or config based syncing.")
            }
        }
    }

    val deviceId: DeviceId

    /**
     * Default log context keys deviceId.toString() under serial_number.
     */
    val logArgs: Map<String, String> get() = mapOf("serial_number" to deviceId.toString())
    suspend fun syncAndUploadSamples(
        accountId: AccountId,
        onProgress: (Float) -> Unit,
    ): Result<Unit>
}
