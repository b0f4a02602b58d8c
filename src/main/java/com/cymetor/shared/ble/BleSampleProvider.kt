/*
 * Declares a suspending source of BLE samples for a given SyncConfiguration.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.SyncConfiguration

interface BleSampleProvider {
    suspend fun getSamples(config: SyncConfiguration): BleSampleProviderResult
}
