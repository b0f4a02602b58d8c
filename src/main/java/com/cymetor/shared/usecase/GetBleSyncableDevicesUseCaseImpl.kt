/*
 * Narrows the active devices to those needing no setup, with a type supported under the injected
 * feature flags, on the BLE datapath and, when a home id is given, in that home, then sorts them.
 * The sort keeps devices of one home together ordered by device name, puts the selected home first
 * and orders other homes by home name.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.isSupported
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.feature.FeatureFlagsManager

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.toList

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetBleSyncableDevicesUseCaseImpl : GetBleSyncableDevicesUseCase, KoinComponent {

    private val featureFlagsManager: FeatureFlagsManager by inject()
    override suspend fun run(
        activeDevices: List<Device>,
        selectedHomeId: String?,
    ): List<Device> {
        return activeDevices.asFlow()
            .filterNot { it.isSetupNecessary }
            .filter { it.type.isSupported(featureFlagsManager) }
            // all devices when no home is selected, otherwise only those in the selected home
            .filter { selectedHomeId == null || it.home.id == selectedHomeId }
            .filter { it.isOnBleDatapath() }
            .toList()
            .sortedWith { a, b -> compareBy(a, b, selectedHomeId) }
    }

    private fun compareBy(a: Device, b: Device, selectedHomeId: String?): Int {
        return when {
            a.home == b.home -> a.name.compareTo(b.name)
            // Devices from different homes: one in the selected home sorts ahead, so with home "A"
            // selected, A's devices precede B's.
            a.home.id == selectedHomeId -> -1
            b.home.id == selectedHomeId -> 1
            else -> a.home.name.compareTo(b.home.name)
        }
    }

}
